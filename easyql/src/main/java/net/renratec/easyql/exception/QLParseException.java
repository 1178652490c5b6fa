/*
 * Unchecked EasyQlException that records a row and column and prefixes them to the message.
 */
package net.renratec.easyql.exception;

/**
 * <p>Query with JSON 解析异常</p>
 */
public class QLParseException extends EasyQlException {

    private int rowNumber = -1;
    private int colNumber = -1;

    public QLParseException(int rowNumber, int colNumber, String message) {
        super(errorMessage(rowNumber, colNumber, message));
        this.rowNumber = rowNumber;
        this.colNumber = colNumber;
    }

    /**
     * For row 3, column 5 and message x, this yields "[行：3, 列：5], x".
     */
    private static String errorMessage(int row, int col, String message) {
        return String.format("[行：%s, 列：%s], %s", row, col, message);
    }
}
