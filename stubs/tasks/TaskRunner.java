// Stand-in for the consent SDK's task runner: runs each task later on the main thread.
package tasks;

import java.util.concurrent.Executor;

import consent.MainThread;

public final class TaskRunner {

    public final Executor executor = MainThread.handler::post;
}
