package app.update;

/**
 * 有任务要启动就实现这个接口
 */
public interface UpdateTask {
    /**
     * 任务开始执行
     */
    public void execute();
}
