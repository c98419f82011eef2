/*
 * Compiles source files for Android through TCCompiler and prints each task as it begins and ends,
 * every diagnostic and, on success, the names in the output folder. It then builds a TCIDEService
 * over the same TCContext, compiles the same files again through it and prints each file's outline
 * as a tree. An Android library resolver is registered first, and it logs each path it is asked
 * for. The options use absolute paths built from folders relative to the working directory, so the
 * program expects to run from the project root.
 */
package cn.ixvonor.example;

import cn.ixvonor.compiler.TCCompiler;
import cn.ixvonor.compiler.TCContext;
import cn.ixvonor.compiler.TCIDEService;
import cn.ixvonor.compiler.TCPluginRegistry;
import cn.ixvonor.compiler.component.TCAndroidOptions;
import cn.ixvonor.compiler.component.TCDiagnosticHandler;
import cn.ixvonor.compiler.component.TCOptions;
import cn.ixvonor.compiler.component.TCTargetPlatform;
import cn.ixvonor.compiler.component.TCTaskListener;
import cn.ixvonor.compiler.foundation.TCDiagnostic;
import cn.ixvonor.compiler.foundation.TCTaskKind;
import cn.ixvonor.compiler.ide.TCSourceElement;
import cn.ixvonor.compiler.ide.TCSourceElementsResult;
import cn.ixvonor.compiler.platform.android.AndroidAppConfig;
import cn.ixvonor.compiler.platform.android.AndroidLib;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Compiles the files named on the command line (by default the two in example/samples), prints
 * the tasks, the diagnostics and where the outputs went, then the outline of each file.
 */
public class Example
{
    public static void main(String[] args)
    {
        // Each argument is taken as a source path. With no arguments the two samples are used,
        // widgets.t before main.t.
        List<File> files = new ArrayList<>();
        for (String arg : args)
            files.add(new File(arg));
        if (files.isEmpty())
        {
            files.add(new File("example/samples/widgets.t"));
            files.add(new File("example/samples/main.t"));
        }

        // The registry takes a factory. The resolver it produces maps a library folder to a single
        // compile-only foundation.jar in that folder, and prints the folder it was given.
        TCPluginRegistry.addAndroidLibResolver(() -> libPath -> {
            System.out.println("lib resolver asked for " + libPath);
            AndroidLib lib = new AndroidLib();
            lib.file = new File(libPath, "foundation.jar");
            lib.compileOnly = true;
            return Collections.singleton(lib);
        });

        File outputDir = new File("example/target/out");
        TCOptions options = new TCOptions();
        options.packageName = "cn.ixvonor.example";
        options.outputDir = outputDir.getAbsolutePath();
        // The line map and the names map go inside the output folder, so when they are written
        // they also show up in the listing printed after a successful compile.
        options.lineMapPath = new File(outputDir, "lines.map").getAbsolutePath();
        options.emitNamesPath = new File(outputDir, "names.map").getAbsolutePath();
        options.platform = TCTargetPlatform.ANDROID;
        options.android = new TCAndroidOptions();
        options.android.appConfig = new AndroidAppConfig();
        options.android.appConfig.appName = "Example";
        options.android.foundationLibPath = new File("example/libs").getAbsolutePath();
        TCContext context = new TCContext(options);

        TCCompiler compiler = new TCCompiler(context);
        compiler.setTaskListener(new TCTaskListener()
        {
            @Override
            public void onTaskBegin(TCTaskKind kind)
            {
                System.out.println("task " + kind + " begins");
            }

            @Override
            public void onTaskEnd(TCTaskKind kind)
            {
                System.out.println("task " + kind + " ends");
            }
        });
        compiler.setDiagnosticHandler(new TCDiagnosticHandler()
        {
            @Override
            public void report(TCDiagnostic diagnostic)
            {
                System.out.println(diagnostic.level + " " + diagnostic.key + " at " + diagnostic.uri.getPath() + ":"
                        + (diagnostic.range.start.line + 1) + ":" + (diagnostic.range.start.column + 1) + " " + diagnostic.message);
            }
        });

        boolean success = compiler.compileFiles(files);
        System.out.println("compile " + (success ? "succeeded" : "failed"));
        if (success)
        {
            // listFiles gives null when the folder is missing or cannot be read, so the loop falls
            // back to an empty array instead of failing.
            File[] outputs = outputDir.listFiles();
            System.out.println("outputs in " + outputDir.getAbsolutePath() + ":");
            for (File output : outputs == null ? new File[0] : outputs)
                System.out.println("  " + output.getName());
        }

        // The service needs its own compile of the files before it can answer outline requests,
        // and it may still give null for a file, which is why the result is checked.
        TCIDEService service = new TCIDEService(context);
        service.compileFiles(files);
        for (File file : files)
        {
            System.out.println("outline of " + file.getPath() + ":");
            TCSourceElementsResult outline = service.sourceElements(file.toURI());
            if (outline != null)
                printOutline(outline.elements, "  ");
        }
    }

    /**
     * Walks the outline depth-first, printing each element before its children and adding two
     * spaces of indent per level; the line numbers are printed one-based.
     */
    private static void printOutline(List<TCSourceElement> elements, String indent)
    {
        for (TCSourceElement element : elements)
        {
            System.out.println(indent + element.element.kind + " " + element.element.name
                    + " (line " + (element.element.range.start.line + 1) + ")");
            printOutline(element.children, indent + "  ");
        }
    }
}
