// Stand-in for Forge's Event: the base of every event, cancelable when its class is marked @Cancelable, with a result.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;
    private Result result = Result.DEFAULT;

    public enum Result {
        DENY,
        DEFAULT,
        ALLOW
    }

    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class)
                || (getClass().getSuperclass() != null && getClass().getSuperclass().isAnnotationPresent(Cancelable.class));
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to cancel a non-cancelable event " + getClass().getName());
        }
        canceled = cancel;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }
}
