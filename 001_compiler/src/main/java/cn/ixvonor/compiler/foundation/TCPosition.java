package cn.ixvonor.compiler.foundation;

import com.google.gson.annotations.SerializedName;

/**
 * 文本位置。
 */
public class TCPosition
{
    /**
     * 行数
     */
    @SerializedName("line")
    public int line;
    /**
     * 列数
     */
    @SerializedName("column")
    public int column;

    public TCPosition()
    {
    }

    public TCPosition(int line, int column)
    {
        this.line = line;
        this.column = column;
    }


    /**
     * 将 `line` 和 `column` 字段编码为：
     * <p>
     * | 行号    32位    | 列号    32位    |
     * | -------------- | -------------- |
     *
     * @return 返回编码后的数据
     */
    public long encodeAsBytes()
    {
        // The column is masked so that a negative column cannot sign-extend into the line bits.
        // For example, line 2 and column 5 give 0x0000000200000005.
        return ((long) line << 32) | (column & 0xffffffffL);
    }

    /**
     * 解码 `long` 数据中存储的 `line` 和 `column` 字段，参考<b>encodeAsBytes</b>方法
     *
     * @param data 输入需要解码的数据
     * @return 返回解码后的数据
     */
    public static TCPosition decodeFromBytes(long data)
    {
        TCPosition position = new TCPosition();
        // The arithmetic shift keeps a negative line negative. The result always fits in an int,
        // so toIntExact does not throw.
        position.line = Math.toIntExact(data >> 32);
        // The int cast restores a negative column from its low 32 bits.
        position.column = (int) (data & 0xffffffffL);
        return position;
    }
}
