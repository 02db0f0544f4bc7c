/*
 * Retry button handler for MessageFragment: it pops the fragment back stack, returning to the
 * screen shown before the message.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MessageFragment fragment;

    RetryClickListener(MessageFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      fragment.getFragmentManager().popBackStack();
    }
  }
