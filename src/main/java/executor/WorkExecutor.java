package executor;

import java.util.concurrent.Executor;

/**
 * Runs the trackers' background work.
 */
public interface WorkExecutor extends Executor {
}
