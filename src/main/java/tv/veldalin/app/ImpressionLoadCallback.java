package tv.veldalin.app;

public interface ImpressionLoadCallback {
    
    /**
     * first is true only for a load started with since 0.
     */
    void onLoaded(ImpressionEvent event, boolean first);
    /**
     * 每次加载结束后都会调用，无论成功与否
     */
    void onLoadFinished();
    /**
     * 加载失败或没有数据时调用
     */
    void onLoadFailed();
}
