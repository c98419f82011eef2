/*
 * Exposes a native IDE service built on a TCContext handle. Document lifecycle calls push whole
 * contents, JSON-encoded incremental changes, creations, deletions and renames to native code,
 * keyed by URI strings. Most query methods follow one pattern: encode the parameter object with
 * the shared Gson, call the native method with the handle, and decode the returned JSON into the
 * result type. Every instance method returns null, false or nothing when the handle is 0, while
 * the three static text helpers take no handle at all.
 */
package cn.ixvonor.compiler;

import cn.ixvonor.compiler.foundation.TCPosition;
import cn.ixvonor.compiler.foundation.TCSource;
import cn.ixvonor.compiler.ide.TCCodeActionResult;
import cn.ixvonor.compiler.ide.TCCompletionParams;
import cn.ixvonor.compiler.ide.TCCompletionResult;
import cn.ixvonor.compiler.ide.TCCursorParams;
import cn.ixvonor.compiler.ide.TCDefinitionResult;
import cn.ixvonor.compiler.ide.TCEditUIBindingsResult;
import cn.ixvonor.compiler.ide.TCFormattingResult;
import cn.ixvonor.compiler.ide.TCHighlightResult;
import cn.ixvonor.compiler.ide.TCLintResult;
import cn.ixvonor.compiler.ide.TCMarkupContent;
import cn.ixvonor.compiler.ide.TCReferenceResult;
import cn.ixvonor.compiler.ide.TCRenameResult;
import cn.ixvonor.compiler.ide.TCRenameSymbolInfo;
import cn.ixvonor.compiler.ide.TCSignatureHelpParams;
import cn.ixvonor.compiler.ide.TCSignatureHelpResult;
import cn.ixvonor.compiler.ide.TCSmartEnterResult;
import cn.ixvonor.compiler.ide.TCSourceElementsResult;
import cn.ixvonor.compiler.ide.TCTLYParsingResult;
import cn.ixvonor.compiler.ide.TCTLYSerializeFormat;
import cn.ixvonor.compiler.ide.TCTextChange;
import cn.ixvonor.compiler.ide.TCUIBindingSupportInfo;
import cn.ixvonor.compiler.ide.TCViewClassInfoResult;
import cn.ixvonor.compiler.ide.TCWorkspaceElementsResult;
import cn.ixvonor.compiler.util.TCJsonUtil;

import com.google.gson.Gson;

import java.io.File;
import java.net.URI;
import java.util.List;

/**
 * IDE服务
 */
public class TCIDEService
{
    /**
     * Gson instances can be used from several threads at once, so one instance serves every
     * service object and every call.
     */
    private static final Gson GSON = TCJsonUtil.makeGson();
    /**
     * Holding the context keeps it reachable for as long as this service is, so the context's
     * finalizer cannot release the native context underneath it.
     */
    private final TCContext context;
    protected long mNativeHandle;

    public TCIDEService(TCContext context)
    {
        this.context = context;
        mNativeHandle = nativeMakeIDEService(context.mNativeHandle);
    }

    /**
     * 编译文件列表，耗时任务
     */
    public boolean compileFiles(List<File> files)
    {
        if (mNativeHandle == 0)
            return false;

        // Each File becomes its absolute path in list order; an empty list yields a zero-length
        // array.
        String[] paths = new String[files.size()];
        for (int i = 0; i < files.size(); i++)
        {
            paths[i] = files.get(i).getAbsolutePath();
        }
        return nativeCompileFiles(mNativeHandle, paths);
    }

    /**
     * 编译源列表，耗时任务
     */
    public boolean compileSources(List<? extends TCSource> sources)
    {
        if (mNativeHandle == 0)
            return false;

        // toArray with a zero-length TCSource array returns a TCSource[] sized to the list,
        // whatever subtype the list holds.
        return nativeCompileSources(mNativeHandle, sources.toArray(new TCSource[0]));
    }

    /**
     * 当文档内容改变
     */
    public void didChangeSource(URI uri, String newContent)
    {
        if (mNativeHandle == 0)
            return;

        // The full new text is sent; a null uri throws NullPointerException here before any native
        // call.
        nativeDidChangeSource(mNativeHandle, uri.toString(), newContent);
    }

    /**
     * 当文档内容发生改变 (增量)
     */
    public void didChangeSourceIncremental(URI uri, TCTextChange change)
    {
        if (mNativeHandle == 0)
            return;

        // Only the change is sent, serialized as JSON, instead of the whole document text.
        nativeDidChangeSourceIncremental(mNativeHandle, uri.toString(), GSON.toJson(change));
    }

    /**
     * 当文档创建
     */
    public void didCreateSource(URI uri, String content)
    {
        if (mNativeHandle == 0)
            return;

        // Creation passes the initial content along with the URI string.
        nativeDidCreateSource(mNativeHandle, uri.toString(), content);
    }

    /**
     * 当文档删除
     */
    public void didDeleteSource(URI uri)
    {
        if (mNativeHandle == 0)
            return;

        nativeDidDeleteSource(mNativeHandle, uri.toString());
    }

    /**
     * 当文档重命名
     */
    public void didRenameSource(URI oldUri, URI newUri)
    {
        if (mNativeHandle == 0)
            return;

        // Both URIs are sent as strings in old-then-new order, matching the native parameter
        // order.
        nativeDidRenameSource(mNativeHandle, oldUri.toString(), newUri.toString());
    }

    /**
     * 自动完成
     */
    public TCCompletionResult complete(TCCompletionParams params)
    {
        if (mNativeHandle == 0)
            return null;

        // If native code returns a null string, Gson.fromJson returns null, so callers must expect
        // null both from this path and from the handle-0 check.
        String paramsJson = GSON.toJson(params);
        String resultJson = nativeComplete(mNativeHandle, paramsJson);
        return GSON.fromJson(resultJson, TCCompletionResult.class);
    }

    /**
     * tly文件自动完成
     */
    public TCCompletionResult completeTLY(String tlyContent, TCCompletionParams params)
    {
        if (mNativeHandle == 0)
            return null;

        String paramsJson = GSON.toJson(params);
        // The TLY text is passed raw beside the JSON params, not inside them.
        String resultJson = nativeCompleteTLY(mNativeHandle, tlyContent, paramsJson);
        return GSON.fromJson(resultJson, TCCompletionResult.class);
    }

    /**
     * 显示文档和类型信息
     */
    public TCMarkupContent hover(TCCursorParams params)
    {
        if (mNativeHandle == 0)
            return null;

        String paramsJson = GSON.toJson(params);
        String resultJson = nativeHover(mNativeHandle, paramsJson);
        return GSON.fromJson(resultJson, TCMarkupContent.class);
    }

    /**
     * 文件改错，耗时任务
     */
    public TCLintResult lintFile(URI uri)
    {
        if (mNativeHandle == 0)
            return null;

        // Only the URI string goes over; the lint result comes back as JSON and is decoded.
        String resultJson = nativeLintFile(mNativeHandle, uri.toString());
        return GSON.fromJson(resultJson, TCLintResult.class);
    }

    /**
     * 全局改错，耗时任务
     */
    public TCLintResult lintAll()
    {
        if (mNativeHandle == 0)
            return null;

        // Unlike lintFile, no URI is passed; only the handle goes to native code.
        String resultJson = nativeLintAll(mNativeHandle);
        return GSON.fromJson(resultJson, TCLintResult.class);
    }

    /**
     * 语法高亮
     */
    public TCHighlightResult highlight(URI uri)
    {
        if (mNativeHandle == 0)
            return null;

        String resultJson = nativeHighlight(mNativeHandle, uri.toString());
        return GSON.fromJson(resultJson, TCHighlightResult.class);
    }

    /**
     * 自动格式化，耗时任务
     */
    public TCFormattingResult format(URI uri)
    {
        if (mNativeHandle == 0)
            return null;

        String resultJson = nativeFormat(mNativeHandle, uri.toString());
        return GSON.fromJson(resultJson, TCFormattingResult.class);
    }

    /**
     * 文件大纲
     */
    public TCSourceElementsResult sourceElements(URI uri)
    {
        if (mNativeHandle == 0)
            return null;

        String resultJson = nativeSourceElements(mNativeHandle, uri.toString());
        return GSON.fromJson(resultJson, TCSourceElementsResult.class);
    }

    /**
     * 工作区搜索
     */
    public TCWorkspaceElementsResult workspaceElements(String query)
    {
        if (mNativeHandle == 0)
            return null;

        // The query string is passed as is, without JSON encoding.
        String resultJson = nativeWorkspaceElements(mNativeHandle, query);
        return GSON.fromJson(resultJson, TCWorkspaceElementsResult.class);
    }

    /**
     * 显示代码提示和参数信息
     */
    public TCSignatureHelpResult signatureHelp(TCSignatureHelpParams params)
    {
        if (mNativeHandle == 0)
            return null;

        String paramsJson = GSON.toJson(params);
        String resultJson = nativeSignatureHelp(mNativeHandle, paramsJson);
        return GSON.fromJson(resultJson, TCSignatureHelpResult.class);
    }

    /**
     * 定义查找
     */
    public TCDefinitionResult findDefinition(TCCursorParams params)
    {
        if (mNativeHandle == 0)
            return null;

        String paramsJson = GSON.toJson(params);
        String resultJson = nativeFindDefinition(mNativeHandle, paramsJson);
        return GSON.fromJson(resultJson, TCDefinitionResult.class);
    }

    /**
     * 引用查找
     */
    public TCReferenceResult findReferences(TCCursorParams params)
    {
        if (mNativeHandle == 0)
            return null;

        String paramsJson = GSON.toJson(params);
        String resultJson = nativeFindReferences(mNativeHandle, paramsJson);
        return GSON.fromJson(resultJson, TCReferenceResult.class);
    }

    /**
     * 重命名
     */
    public TCRenameSymbolInfo prepareRename(TCCursorParams params)
    {
        if (mNativeHandle == 0)
            return null;

        String paramsJson = GSON.toJson(params);
        String resultJson = nativePrepareRename(mNativeHandle, paramsJson);
        // Takes the same cursor params that rename later takes alongside the new name.
        return GSON.fromJson(resultJson, TCRenameSymbolInfo.class);
    }

    /**
     * 重命名
     */
    public TCRenameResult rename(TCCursorParams params, String newName)
    {
        if (mNativeHandle == 0)
            return null;

        String paramsJson = GSON.toJson(params);
        // newName travels as a separate string beside the JSON params rather than inside them.
        String resultJson = nativeRename(mNativeHandle, paramsJson, newName);
        return GSON.fromJson(resultJson, TCRenameResult.class);
    }

    /**
     * 智能回车
     */
    public TCSmartEnterResult smartEnter(TCCursorParams params)
    {
        if (mNativeHandle == 0)
            return null;

        String paramsJson = GSON.toJson(params);
        String resultJson = nativeSmartEnter(mNativeHandle, paramsJson);
        return GSON.fromJson(resultJson, TCSmartEnterResult.class);
    }

    /**
     * 生成事件代码
     */
    public TCCodeActionResult generateEvent(TCCursorParams params)
    {
        if (mNativeHandle == 0)
            return null;

        String paramsJson = GSON.toJson(params);
        String resultJson = nativeGenerateEvent(mNativeHandle, paramsJson);
        return GSON.fromJson(resultJson, TCCodeActionResult.class);
    }

    /**
     * 检查一个表达式是否支持UI绑定
     */
    public TCUIBindingSupportInfo supportUIBinding(TCCursorParams params)
    {
        if (mNativeHandle == 0)
            return null;

        String paramsJson = GSON.toJson(params);
        String resultJson = nativeSupportUIBinding(mNativeHandle, paramsJson);
        return GSON.fromJson(resultJson, TCUIBindingSupportInfo.class);
    }

    /**
     * 获取表达式的UI绑定数据
     */
    public String getUIBindings(TCCursorParams params, TCTLYSerializeFormat format)
    {
        if (mNativeHandle == 0)
            return null;

        String paramsJson = GSON.toJson(params);
        // Unlike the other queries, the native string is returned undecoded; format is sent as its
        // getValue int, so a null format throws before any native call.
        return nativeGetUIBindings(mNativeHandle, paramsJson, format.getValue());
    }

    /**
     * TLY分析
     */
    public TCTLYParsingResult parseTLYEntity(String data)
    {
        if (mNativeHandle == 0)
            return null;

        String resultJson = nativeParseTLYEntity(mNativeHandle, data);
        return GSON.fromJson(resultJson, TCTLYParsingResult.class);
    }

    /**
     * 编辑UI组件绑定
     */
    public TCEditUIBindingsResult editUIBindings(TCCursorParams params, String data, TCTLYSerializeFormat format)
    {
        if (mNativeHandle == 0)
            return null;

        String paramsJson = GSON.toJson(params);
        // data is passed raw beside the JSON params, and format again as its getValue int.
        String resultJson = nativeEditUIBindings(mNativeHandle, paramsJson, data, format.getValue());
        return GSON.fromJson(resultJson, TCEditUIBindingsResult.class);
    }

    /**
     * 扫描 UI 类
     */
    public TCViewClassInfoResult scanUIClasses()
    {
        if (mNativeHandle == 0)
            return null;

        String resultJson = nativeScanUIClasses(mNativeHandle);
        return GSON.fromJson(resultJson, TCViewClassInfoResult.class);
    }

    /**
     * 取消正在进行的操作
     */
    public void cancel()
    {
        if (mNativeHandle == 0)
            return;

        // Returns nothing, so the caller gets no signal of whether anything was actually
        // cancelled.
        nativeCancel(mNativeHandle);
    }

    /**
     * 格式化文档文本
     */
    public static String formatText(String text)
    {
        // Needs no service instance or handle; like every native call here it depends on the
        // native library being loaded, which TCContext's static initializer does.
        return nativeFormatText(text);
    }

    /**
     * 智能回车 (文本)
     */
    public static String newLine(String text, TCPosition cursor)
    {
        // The cursor is packed by encodeAsBytes into the single long the native method takes.
        return nativeNewLine(text, cursor.encodeAsBytes());
    }

    /**
     * 计算按下回车后的进阶
     */
    public static int indentAdvance(String line, int column)
    {
        // line and column are passed unchanged and the native int result is returned directly.
        return nativeIndentAdvance(line, column);
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        if (mNativeHandle == 0)
            return;

        // Zeroing the handle after release sends later calls and a repeated finalize through the
        // handle-0 early returns.
        nativeFinalize(mNativeHandle);
        mNativeHandle = 0;
    }

    /**
     * Each native is static and takes the handle as an argument, so native code receives the
     * handle value instead of the Java object.
     */
    private static native long nativeMakeIDEService(long contextHandle);
    private static native void nativeFinalize(long handle);
    private static native boolean nativeCompileFiles(long handle, String[] paths);
    private static native boolean nativeCompileSources(long handle, TCSource[] sources);
    private static native void nativeDidChangeSource(long handle, String uri, String content);
    private static native void nativeDidChangeSourceIncremental(long handle, String uri, String changeJson);
    private static native void nativeDidCreateSource(long handle, String uri, String content);
    private static native void nativeDidDeleteSource(long handle, String uri);
    private static native void nativeDidRenameSource(long handle, String oldUri, String newUri);
    private static native String nativeComplete(long handle, String params);
    private static native String nativeCompleteTLY(long handle, String tly, String params);
    private static native String nativeHover(long handle, String params);
    private static native String nativeLintFile(long handle, String uri);
    private static native String nativeLintAll(long handle);
    private static native String nativeHighlight(long handle, String uri);
    private static native String nativeFormat(long handle, String uri);
    private static native String nativeSourceElements(long handle, String uri);
    private static native String nativeWorkspaceElements(long handle, String query);
    private static native String nativeSignatureHelp(long handle, String params);
    private static native String nativeFindDefinition(long handle, String params);
    private static native String nativeFindReferences(long handle, String params);
    private static native String nativePrepareRename(long handle, String params);
    private static native String nativeRename(long handle, String params, String newName);
    private static native String nativeSmartEnter(long handle, String params);
    private static native String nativeGenerateEvent(long handle, String params);
    private static native String nativeSupportUIBinding(long handle, String params);
    private static native String nativeGetUIBindings(long handle, String params, int format);
    private static native String nativeParseTLYEntity(long handle, String data);
    private static native String nativeEditUIBindings(long handle, String params, String data, int format);
    private static native String nativeScanUIClasses(long handle);
    private static native void nativeCancel(long handle);
    private static native String nativeNewLine(String text, long cursor);
    private static native String nativeFormatText(String text);
    private static native int nativeIndentAdvance(String line, int column);
}
