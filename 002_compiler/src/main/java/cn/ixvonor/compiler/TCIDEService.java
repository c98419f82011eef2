/*
 * Wraps a native IDE service handle created from a TCContext and exposes three groups of calls.
 * Compile calls and document notifications (create, change, rename, delete) pass URIs as strings.
 * Query calls serialize their params with one shared Gson, pass the JSON to a native method and
 * decode the returned JSON into a typed result. A few static helpers work on plain text and need
 * no handle. Every instance method checks the handle first: it returns null or false, or does
 * nothing, when the handle is zero, for example after finalization.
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
 * IDE 服务模块
 * @see TCContext
 */
public class TCIDEService {

    /**
     * One static instance encodes every params object and decodes every result. The JSON field
     * layout therefore follows whatever configuration TCJsonUtil.makeGson applies.
     */
    private static final Gson GSON = TCJsonUtil.makeGson();

    /**
     * Opaque native pointer; zero means no native service, and the instance methods use that as
     * their early-exit condition.
     */
    protected long mNativeHandle;

    public TCIDEService(TCContext context)  {
        // Uses the context's handle field directly, so the context's native object must exist when
        // this runs.
        mNativeHandle = nativeMakeIDEService(context.mNativeHandle);
    }

    /**
     * 编译文件
     * @param files 文件列表
     * @return 是否编译成功
     */
    public boolean compileFiles(List<File> files) {
        if (this.mNativeHandle == 0) return false;
        final String[] paths = new String[files.size()];
        for (int i = 0; i < files.size(); ++i) {
            // Absolute paths are built against the JVM working directory; the array keeps the list
            // order.
            paths[i] = files.get(i).getAbsolutePath();
        }
        return nativeCompileFiles(this.mNativeHandle, paths);
    }

    /**
     * 编译源码
     * @param sources 源码列表
     * @return 是否编译成功
     */
    public boolean compileSources(List<? extends TCSource> sources) {
        if (this.mNativeHandle == 0) return false;
        // The zero-length array lets toArray allocate a TCSource[] of the right size even for a
        // list of a subtype.
        return nativeCompileSources(this.mNativeHandle, sources.toArray(new TCSource[0]));
    }

    /**
     * 源码文档内容已更改
     * @param uri 文档源码
     * @param newContent 新的文档内容
     */
    public void didChangeSource(URI uri, String newContent) {
        if (this.mNativeHandle == 0) return;
        // Documents are identified on the native side by the URI's string form, so later calls
        // must use a URI whose toString matches.
        nativeDidChangeSource(this.mNativeHandle, uri.toString(), newContent);
    }

    /**
     * 源码文档内容增量更改
     * @param uri 文档源码
     * @param change 增量更改内容
     */
    public void didChangeSourceIncremental(URI uri, TCTextChange change) {
        if (this.mNativeHandle == 0) return;
        // Unlike the full-content update above, an incremental edit travels as a JSON-encoded
        // TCTextChange rather than as raw text.
        nativeDidChangeSourceIncremental(this.mNativeHandle, uri.toString(), GSON.toJson(change));
    }

    /**
     * 源码文档已被创建
     * @param uri 文档源码
     * @param initialText 初始内容
     */
    public void didCreateSource(URI uri, String initialText) {
        if (this.mNativeHandle == 0) return;
        // The initial text is sent raw, in the same way as a full-content change.
        nativeDidCreateSource(this.mNativeHandle, uri.toString(), initialText);
    }

    /**
     * 源码文档已被删除
     * @param uri 文档源码
     */
    public void didDeleteSource(URI uri) {
        if (this.mNativeHandle == 0) return;
        nativeDidDeleteSource(this.mNativeHandle, uri.toString());
    }

    /**
     * 源码文档已被重命名
     * @param uri 文档源码
     * @param newUri 新名称的文档源码
     */
    public void didRenameSource(URI uri, URI newUri) {
        if (this.mNativeHandle == 0) return;
        // Both the old and the new identity are sent as URI strings, so the new string becomes the
        // key for any later calls on that document.
        nativeDidRenameSource(this.mNativeHandle, uri.toString(), newUri.toString());
    }

    // =========================================== IDE Services ===========================================

    /**
     * 创建代码补全列表
     * @param params 参数
     * @return 代码补全列表结果
     */
    public TCCompletionResult complete(TCCompletionParams params) {
        // Callers must handle null here, both for a released service and for the decoding case
        // noted below.
        if (this.mNativeHandle == 0) return null;
        final String paramsJson = GSON.toJson(params);
        final String resultJson = nativeComplete(this.mNativeHandle, paramsJson);
        // Gson returns null when the native side yields a null or empty string, so a null result
        // can also arise with a live handle.
        return GSON.fromJson(resultJson, TCCompletionResult.class);
    }

    /**
     * 创建代码悬浮提示信息
     * @param params 参数
     * @return 悬浮提示信息
     */
    public TCMarkupContent hover(TCCursorParams params) {
        if (this.mNativeHandle == 0) return null;
        final String paramsJson = GSON.toJson(params);
        final String resultJson = nativeHover(this.mNativeHandle, paramsJson);
        return GSON.fromJson(resultJson, TCMarkupContent.class);
    }

    /**
     * 创建源码检查信息
     * @param uri 源码文档地址
     * @return 源码检查信息结果
     */
    public TCLintResult lintFile(URI uri) {
        if (this.mNativeHandle == 0) return null;
        // File-level queries send only the URI string, with no params JSON.
        final String resultJson = nativeLintFile(this.mNativeHandle, uri.toString());
        return GSON.fromJson(resultJson, TCLintResult.class);
    }

    /**
     * 创建所有源码的检查信息
     * @return 源码文档检查信息结果
     */
    public TCLintResult lintAll() {
        if (this.mNativeHandle == 0) return null;
        // Takes no document argument and returns one combined TCLintResult.
        final String resultJson = nativeLintAll(this.mNativeHandle);
        return GSON.fromJson(resultJson, TCLintResult.class);
    }

    /**
     * 创建源码文档中的符号的高亮结果
     * @param uri 源码文档地址
     * @return 源码文档中的高亮符号结果
     */
    public TCHighlightResult highlight(URI uri) {
        if (this.mNativeHandle == 0) return null;
        final String resultJson = nativeHighlight(this.mNativeHandle, uri.toString());
        // Returns whatever TCHighlightResult the native JSON decodes to, for the document named by
        // the URI.
        return GSON.fromJson(resultJson, TCHighlightResult.class);
    }

    /**
     * 格式化源代码
     * @param uri 源码文档地址
     * @return 格式化结果
     */
    public TCFormattingResult format(URI uri) {
        if (this.mNativeHandle == 0) return null;
        final String resultJson = nativeFormat(this.mNativeHandle, uri.toString());
        // Formatting here works on a document the service already knows by URI, whereas the static
        // formatText works on text that is passed in.
        return GSON.fromJson(resultJson, TCFormattingResult.class);
    }

    /**
     * 创建源码中的元素树状信息结果
     * @param uri 源码文档地址
     * @return 源码元素
     */
    public TCSourceElementsResult sourceElements(URI uri) {
        if (this.mNativeHandle == 0) return null;
        final String resultJson = nativeSourceElements(this.mNativeHandle, uri.toString());
        return GSON.fromJson(resultJson, TCSourceElementsResult.class);
    }

    /**
     * 搜索工程范围内的源码元素树状信息结果
     * @param query 匹配搜索词
     * @return 工程源码元素
     */
    public TCWorkspaceElementsResult workspaceElements(String query) {
        if (this.mNativeHandle == 0) return null;
        // The search term is passed as raw text, not wrapped in JSON.
        final String resultJson = nativeWorkspaceElements(this.mNativeHandle, query);
        return GSON.fromJson(resultJson, TCWorkspaceElementsResult.class);
    }

    /**
     * 创建函数参数提示信息结果
     * @param params 参数
     * @return 函数参数提示信息
     */
    public TCSignatureHelpResult signatureHelp(TCSignatureHelpParams params) {
        if (this.mNativeHandle == 0) return null;
        final String paramsJson = GSON.toJson(params);
        final String resultJson = nativeSignatureHelp(this.mNativeHandle, paramsJson);
        // Follows the same encode, call, decode path as complete, with TCSignatureHelpParams as
        // the input.
        return GSON.fromJson(resultJson, TCSignatureHelpResult.class);
    }

    /**
     * 查找定义符号结果
     * @param params 参数
     * @return 查找定义符号结果
     */
    public TCDefinitionResult findDefinition(TCCursorParams params) {
        if (this.mNativeHandle == 0) return null;
        final String paramsJson = GSON.toJson(params);
        final String resultJson = nativeFindDefinition(this.mNativeHandle, paramsJson);
        return GSON.fromJson(resultJson, TCDefinitionResult.class);
    }

    /**
     * 查找符号引用结果
     * @param params 参数
     * @return 查找符号引用结果
     */
    public TCReferenceResult findReferences(TCCursorParams params) {
        if (this.mNativeHandle == 0) return null;
        final String paramsJson = GSON.toJson(params);
        final String resultJson = nativeFindReferences(this.mNativeHandle, paramsJson);
        return GSON.fromJson(resultJson, TCReferenceResult.class);
    }

    /**
     * 预查询源码文档中指定位置的符号信息结果，用于重命名
     * @param params 参数
     * @return 预查询的符号信息
     */
    public TCRenameSymbolInfo prepareRename(TCCursorParams params) {
        if (this.mNativeHandle == 0) return null;
        final String paramsJson = GSON.toJson(params);
        final String resultJson = nativePrepareRename(this.mNativeHandle, paramsJson);
        // Meant to be called before rename with the same cursor params, so the caller can check
        // the symbol first.
        return GSON.fromJson(resultJson, TCRenameSymbolInfo.class);
    }

    /**
     * 重命名指定位置的符号，将会操作到整个工程范围
     * @param params 参数
     * @param newName 新名称
     * @return 重命名操作结果
     */
    public TCRenameResult rename(TCCursorParams params, String newName) {
        if (this.mNativeHandle == 0) return null;
        final String paramsJson = GSON.toJson(params);
        // The new name is sent as a separate raw string beside the cursor params JSON.
        final String resultJson = nativeRename(this.mNativeHandle, paramsJson, newName);
        return GSON.fromJson(resultJson, TCRenameResult.class);
    }

    /**
     * 获取符号索引处（插入符号处）的当前位置智能回车输入结果
     * @param params 参数
     * @return 智能回车结果
     */
    public TCSmartEnterResult smartEnter(TCCursorParams params) {
        if (this.mNativeHandle == 0) return null;
        final String paramsJson = GSON.toJson(params);
        final String resultJson = nativeSmartEnter(this.mNativeHandle, paramsJson);
        return GSON.fromJson(resultJson, TCSmartEnterResult.class);
    }

    /**
     * 创建触发自动事件代码
     * @param params 参数
     * @return 代码操作结果
     */
    public TCCodeActionResult generateEvent(TCCursorParams params) {
        if (this.mNativeHandle == 0) return null;
        final String paramsJson = GSON.toJson(params);
        final String resultJson = nativeGenerateEvent(this.mNativeHandle, paramsJson);
        // Like the other cursor queries, the result is decoded from JSON and may be null.
        return GSON.fromJson(resultJson, TCCodeActionResult.class);
    }

    /**
     * 判断指定类符号索引处是否能创建V绑定
     * @param params 参数
     * @return 指定类可用的V绑定信息
     */
    public TCUIBindingSupportInfo supportUIBinding(TCCursorParams params) {
        if (this.mNativeHandle == 0) return null;
        final String paramsJson = GSON.toJson(params);
        final String resultJson = nativeSupportUIBinding(this.mNativeHandle, paramsJson);
        // Tells the caller what UI binding support the class at the cursor offers before
        // getUIBindings or editUIBindings is used.
        return GSON.fromJson(resultJson, TCUIBindingSupportInfo.class);
    }

    /**
     * 获取V绑定的TLY实体数据
     * @param params 参数
     * @param format TLY数据格式
     * @return V绑定的TLY实体数据
     */
    public String getUIBindings(TCCursorParams params, TCTLYSerializeFormat format) {
        if (this.mNativeHandle == 0) return null;
        final String paramsJson = GSON.toJson(params);
        // The result is returned as the raw native string with no Gson decoding. The format must
        // be non-null, because its getValue() supplies the int code that is sent.
        return nativeGetUIBindings(this.mNativeHandle, paramsJson, format.getValue());
    }

    /**
     * 解析TLY实体数据
     * @param source     待解析的TLY数据文本
     * @return 解析结果
     */
    public TCTLYParsingResult parseTLYEntity(String source) {
        if (this.mNativeHandle == 0) return null;
        // The TLY text goes in raw, and only the parse result is decoded from JSON.
        final String resultJson = nativeParseTLYEntity(this.mNativeHandle, source);
        return GSON.fromJson(resultJson, TCTLYParsingResult.class);
    }

    /**
     * 编辑UI绑定，将全量更新元素全部数据
     * @param params  参数
     * @param newTlyData  新的UI绑定数据
     * @param format   UI绑定数据格式
     * @return 编辑UI绑定结果
     */
    public TCEditUIBindingsResult editUIBindings(TCCursorParams params, String newTlyData, TCTLYSerializeFormat format) {
        if (this.mNativeHandle == 0) return null;
        final String paramsJson = GSON.toJson(params);
        // The whole new binding data is sent in the given format, which replaces the element's
        // data rather than patching it.
        final String resultJson = nativeEditUIBindings(this.mNativeHandle, paramsJson, newTlyData, format.getValue());
        return GSON.fromJson(resultJson, TCEditUIBindingsResult.class);
    }

    /**
     * 扫描UI信息
     * @return 扫描UI信息结果
     */
    public TCViewClassInfoResult scanUIClasses() {
        if (this.mNativeHandle == 0) return null;
        final String resultJson = nativeScanUIClasses(this.mNativeHandle);
        // Takes no arguments and scans through the service's native state.
        return GSON.fromJson(resultJson, TCViewClassInfoResult.class);
    }

    /**
     * 取消所有运行中的任务
     */
    public void cancel() {
        if (this.mNativeHandle == 0) return;
        // Takes effect through the native service only; it does nothing once the handle is zero.
        nativeCancel(this.mNativeHandle);
    }

    /**
     * 格式化一段文档内容
     * @param docText 文档内容
     * @return 格式化后的文档内容
     */
    static public String formatText(String docText) {
        // Static and handle-free, so this helper still works when no service instance exists or
        // after one has been finalized.
        return nativeFormatText(docText);
    }

    /**
     * 解析一段文档内容，并自动换行
     * @param docText 文档内容
     * @param position 光标位置
     * @return 自动换行后的文档内容
     */
    static public String newLine(String docText, TCPosition position){
        // The cursor position crosses into native code as the single long produced by
        // TCPosition.encodeAsBytes, matching the long parameter of nativeNewLine.
        return nativeNewLine(docText,position.encodeAsBytes());
    }

    /**
     * 计算下次自动缩进位置
     * @param lineText 光标所在行的内容
     * @param column 光标行的列号
     * @return 下次自动缩进位置
     */
    static public int indentAdvance(String lineText, int column){
        // The line text and column are passed through unchanged, and the native int result is
        // returned as is.
        return nativeIndentAdvance(lineText,column);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Guarding on zero and clearing the handle afterwards keeps the native service from being
        // released twice. It also turns later instance calls into null or false results.
        if (this.mNativeHandle == 0) return;
        nativeFinalize(this.mNativeHandle);
        this.mNativeHandle = 0;
    }

    /**
     * All natives are static and take the handle explicitly. Those that return String feed Gson
     * decoding, except nativeGetUIBindings, nativeNewLine and nativeFormatText, whose strings are
     * returned directly.
     */
    static private native long  nativeMakeIDEService(long context);
    static private native void  nativeFinalize(long handle);
    static private native boolean    nativeCompileFiles(long handle, String[] paths);
    static private native boolean nativeCompileSources(long handle, TCSource[] sources);
    static private native void nativeDidChangeSource(long handle, String uri, String newContent);
    static private native void nativeDidChangeSourceIncremental(long handle, String uri, String change);
    static private native void nativeDidCreateSource(long handle, String uri, String initialText);
    static private native void nativeDidDeleteSource(long handle, String uri);
    static private native void nativeDidRenameSource(long handle, String uri, String newUri);
    static private native String nativeComplete(long handle, String params);
    static private native String nativeHover(long handle, String params);
    static private native String nativeLintFile(long handle, String uri);
    static private native String nativeLintAll(long handle);
    static private native String nativeHighlight(long handle, String uri);
    static private native String nativeFormat(long handle, String uri);
    static private native String nativeSourceElements(long handle, String uri);
    static private native String nativeWorkspaceElements(long handle, String query);
    static private native String nativeSignatureHelp(long handle, String params);
    static private native String nativeFindDefinition(long handle, String params);
    static private native String nativeFindReferences(long handle, String params);
    static private native String nativePrepareRename(long handle, String params);
    static private native String nativeRename(long handle, String params, String newName);
    static private native String nativeSmartEnter(long handle, String params);
    static private native String nativeGenerateEvent(long handle, String params);
    static private native String nativeSupportUIBinding(long handle, String params);
    static private native String nativeGetUIBindings(long handle, String params, int format);
    static private native String nativeParseTLYEntity(long handle, String source);
    static private native String nativeEditUIBindings(long handle, String params, String newTLYData, int format);
    static private native String nativeScanUIClasses(long handle);
    static private native void nativeCancel(long handle);
    static private native String nativeNewLine(String docText, long docPos);
    static private native String nativeFormatText(String docText);
    static private native int nativeIndentAdvance(String lineText, int column);
}
