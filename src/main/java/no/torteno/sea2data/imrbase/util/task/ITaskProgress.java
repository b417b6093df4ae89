/*
 * Contract for a long task's progress: set an operation count, post state text, and poll whether
 * the task should go on.
 */
package no.torteno.sea2data.imrbase.util.task;

public interface ITaskProgress {

    public void initializeTask(int maxop);

    public void setTaskState(String updatestr, Boolean writetoconsoleanyway);

    //Return true if task should continue.
    public boolean doProgress();

    public boolean isFinished();

    public void setFinished(boolean done);
}
