/*
 * Runnable posted when reading the Data fields throws; running it calls the task's onFailure hook.
 */
package net.sylevo.whocalls.lookup;

class ParseErrorCallback implements Runnable {

    final ContactLookupTask contactLookupTask;

    ParseErrorCallback(ContactLookupTask contactLookupTask) {
        this.contactLookupTask = contactLookupTask;
    }

    @Override
    public void run() {
        this.contactLookupTask.onFailure();
    }

}
