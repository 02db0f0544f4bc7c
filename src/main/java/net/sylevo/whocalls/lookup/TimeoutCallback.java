/*
 * Runnable posted when the request hits a socket timeout; running it calls the task's onTimeout
 * hook.
 */
package net.sylevo.whocalls.lookup;

class TimeoutCallback implements Runnable {

    final ContactLookupTask contactLookupTask;

    TimeoutCallback(ContactLookupTask contactLookupTask) {
        this.contactLookupTask = contactLookupTask;
    }

    @Override
    public void run() {
        this.contactLookupTask.onTimeout();
    }

}
