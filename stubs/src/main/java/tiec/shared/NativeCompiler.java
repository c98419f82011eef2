package tiec.shared;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Part of the stand-in for the native library tiec_shared: TCCompiler's native side. A compile
 * reads its documents, reports their checks and, when none is an error, writes the outputs.
 */
final class NativeCompiler
{
    private static final int TASK_PARSE = 0;
    private static final int TASK_ATTRIBUTE = 2;
    private static final int TASK_FINAL = 4;
    /**
     * TCTargetPlatform.ANDROID
     */
    private static final int ANDROID = 1;

    private final NativeContext context;
    private Object taskListener;
    private Object diagnosticHandler;

    private NativeCompiler(NativeContext context)
    {
        this.context = context;
    }

    static long nativeMakeCompiler(long contextHandle)
    {
        return Shared.put(new NativeCompiler(Shared.get(contextHandle)));
    }

    static void nativeFinalize(long handle)
    {
        Shared.drop(handle);
    }

    static boolean nativeCompileFiles(long handle, String[] paths)
    {
        return ((NativeCompiler) Shared.get(handle)).compile(Doc.inputs(paths));
    }

    static boolean nativeCompileSources(long handle, Object[] sources)
    {
        return ((NativeCompiler) Shared.get(handle)).compile(Doc.inputs(sources));
    }

    static void nativeSetTaskListener(long handle, Object listener)
    {
        ((NativeCompiler) Shared.get(handle)).taskListener = listener;
    }

    static void nativeSetDiagnosticHandler(long handle, Object handler)
    {
        ((NativeCompiler) Shared.get(handle)).diagnosticHandler = handler;
    }

    private boolean compile(List<Supplier<Doc>> inputs)
    {
        List<Doc> docs = new ArrayList<>();
        boolean failed = false;
        for (int task = TASK_PARSE; task <= TASK_FINAL; task++)
        {
            notify("onNativeTaskBegin", task);
            if (task == TASK_PARSE)
            {
                for (Supplier<Doc> input : inputs)
                    docs.add(input.get());
            }
            else if (task == TASK_ATTRIBUTE)
            {
                for (Doc doc : docs)
                {
                    List<JsonObject> diagnostics = doc.check(context.lintDisable);
                    failed |= Doc.hasError(diagnostics);
                    for (JsonObject diagnostic : diagnostics)
                    {
                        if (diagnosticHandler != null)
                            Shared.call(diagnosticHandler, "reportNativeDiagnostic", new Class<?>[]{String.class}, diagnostic.toString());
                    }
                }
            }
            else if (task == TASK_FINAL && !failed && context.string("outputDir") != null)
            {
                emit(docs, context.string("outputDir"));
            }
            notify("onNativeTaskEnd", task);
        }
        return !failed;
    }

    private void notify(String method, int task)
    {
        if (taskListener != null)
            Shared.call(taskListener, method, new Class<?>[]{int.class}, task);
    }

    /**
     * Each source with its declared names emitted, under a header line, then the line map, the
     * names and, for Android, android.json.
     */
    private void emit(List<Doc> docs, String outputDir)
    {
        Map<String, String> names = new LinkedHashMap<>();
        for (Doc doc : docs)
        {
            for (Doc.Decl decl : doc.decls)
                names.put(decl.name, context.emittedName(decl.name));
        }
        new File(outputDir).mkdirs();
        StringBuilder lineMap = new StringBuilder();
        for (Doc doc : docs)
        {
            String path = doc.path();
            StringBuilder output = new StringBuilder("// ").append(path);
            for (int i = 0; i < doc.lines.size(); i++)
            {
                output.append('\n').append(doc.renamed(i, names));
                lineMap.append("L\t").append(doc.name).append('\t').append(i + 1).append('\t')
                        .append(path).append('\t').append(i).append('\n');
            }
            Shared.write(new File(outputDir, doc.name).getPath(), output.toString());
        }
        if (context.string("lineMapPath") != null)
            Shared.write(context.string("lineMapPath"), lineMap.toString());
        if (context.string("emitNamesPath") != null)
        {
            StringBuilder emitNames = new StringBuilder();
            for (Map.Entry<String, String> name : names.entrySet())
                emitNames.append("N\t").append(name.getValue()).append('\t').append(name.getKey()).append('\n');
            Shared.write(context.string("emitNamesPath"), emitNames.toString());
        }
        JsonElement android = context.options.get("android");
        if (String.valueOf(ANDROID).equals(context.string("platform")) && android != null && android.isJsonObject())
            Shared.write(new File(outputDir, "android.json").getPath(), androidOutput(android.getAsJsonObject()).toString());
    }

    /**
     * The app config, the package name and the union of the libraries that each resolver gives
     * for the foundation library.
     */
    private JsonObject androidOutput(JsonObject android)
    {
        JsonElement foundationLibPath = android.get("foundationLibPath");
        JsonArray libs = new JsonArray();
        Set<String> files = new HashSet<>();
        for (Object libResolver : context.libResolvers)
        {
            String resolved = (String) Shared.call(libResolver, "resolveNative", new Class<?>[]{String.class},
                    foundationLibPath == null ? null : foundationLibPath.getAsString());
            for (JsonElement lib : JsonParser.parseString(resolved).getAsJsonArray())
            {
                if (files.add(lib.getAsJsonObject().get("file").getAsString()))
                    libs.add(lib);
            }
        }
        JsonObject productInfo = new JsonObject();
        productInfo.addProperty("packageName", context.string("packageName"));
        JsonObject output = new JsonObject();
        output.add("appConfig", android.get("appConfig"));
        output.add("productInfo", productInfo);
        output.add("libs", libs);
        return output;
    }
}
