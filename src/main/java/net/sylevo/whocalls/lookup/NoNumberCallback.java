package net.sylevo.whocalls.lookup;

/**
 * Posted when the API raises ApiException; runs onNoNumber.
 */
class NoNumberCallback implements Runnable {

    final ContactLookupTask contactLookupTask;

    NoNumberCallback(ContactLookupTask contactLookupTask) {
        this.contactLookupTask = contactLookupTask;
    }

    @Override
    public void run() {
        this.contactLookupTask.onNoNumber();
    }

}
