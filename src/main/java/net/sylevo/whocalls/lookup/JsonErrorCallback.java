/*
 * Runnable posted when the request throws a JSONException; running it calls the task's general
 * onFailure hook.
 */
package net.sylevo.whocalls.lookup;

class JsonErrorCallback implements Runnable {

    final ContactLookupTask contactLookupTask;

    JsonErrorCallback(ContactLookupTask contactLookupTask) {
        this.contactLookupTask = contactLookupTask;
    }

    @Override
    public void run() {
        this.contactLookupTask.onFailure();
    }

}
