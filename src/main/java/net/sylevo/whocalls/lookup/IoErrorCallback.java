/*
 * Runnable that ContactLookupTask posts when the request fails with an IOException; running it
 * calls onIoError.
 */
package net.sylevo.whocalls.lookup;

class IoErrorCallback implements Runnable {

    final ContactLookupTask contactLookupTask;

    IoErrorCallback(ContactLookupTask contactLookupTask) {
        this.contactLookupTask = contactLookupTask;
    }

    @Override
    public void run() {
        this.contactLookupTask.onIoError();
    }

}
