/*
 * Reports whether a queried media file exists and what its path is. Both values are fixed at
 * construction, and the path is not checked for null.
 */
package com.lanlefen.vidimomobileassistant.data.model;

public class QueryMediaResult {

    /**
     * 文件是否存在
     */
    private boolean isExits;
    /**
     * 文件路径
     */
    private String filePath;

    public QueryMediaResult(boolean exits, String filePath) {
        this.isExits = exits;
        this.filePath = filePath;
    }

    public boolean isExits() {
        return isExits;
    }

    public String getFilePath() {
        return filePath;
    }
}
