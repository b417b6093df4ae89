/*
 * A do-nothing progress sink: all state calls are ignored, doProgress always returns true so a
 * task never stops, and isFinished always returns false.
 */
package no.torteno.sea2data.imrbase.util.task;

public class TaskProgressAdapter implements ITaskProgress{
   
    @Override
    public void initializeTask(int maxop) {
        
    }

    @Override
    public void setTaskState(String updatestr, Boolean writetoconsoleanyway) {
        
    }

    @Override
    public boolean doProgress() {
        return true;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void setFinished(boolean done) {
        
    }
    
}
