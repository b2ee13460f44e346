package com.zaldevo.base.download;

/**
 * Runs one task's transfer on a registry thread and lets the registry schedule the next.
 */
final class DownloadWorker implements Runnable {
    private final DownloadRegistry registry;
    private final DownloadTask task;

    DownloadWorker(DownloadRegistry registry, DownloadTask task) {
        this.registry = registry;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.start();
        } finally {
            registry.onWorkerExit(task);
        }
    }
}
