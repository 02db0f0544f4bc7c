/*
 * Handles the server reply to the Facebook sync post started by MeCallback, always dismissing its
 * progress dialog first. A failed request, or a reply whose Data.StatusCode is not 100, shows an
 * update error and logs out of Facebook. StatusCode 100 sets needsLogin to false and requests the
 * friends list with the same session.
 */
package net.sylevo.whocalls.finder;

import android.app.ProgressDialog;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.DialogUtils;
import net.sylevo.whocalls.helpers.RequestCallback;

import org.json.JSONObject;

class SyncCallback extends RequestCallback {
    final MeCallback callback;
    final ProgressDialog dialog;

    SyncCallback(MeCallback callback, ProgressDialog dialog)
    {
      this.callback = callback;
      this.dialog = dialog;
    }

    @Override
    public void onFailure(Exception e) {
      super.onFailure(e);
      dialog.dismiss();
      DialogUtils.showMessageDialog(callback.fragment.getActivity(), callback.fragment.getString(R.string.errorUpdating), callback.fragment.getString(R.string.errorUpdatingYourProfile));
      callback.fragment.logoutFb();
      callback.fragment.updateFbButtons();
    }

    @Override
    public void onSuccess(JSONObject js) {
      super.onSuccess(js);
      dialog.dismiss();
      
      // A null reply, or one with no Data or no StatusCode, does nothing beyond closing the
      // dialog; JSON errors are only printed.
      if (js != null && js.has("Data")) {
	      try {
	    	  JSONObject data = js.getJSONObject("Data");
	    	  if (data.has("StatusCode")) {
	    		  if (data.getInt("StatusCode") == 100) {
	    			  callback.fragment.needsLogin = false;
	    			  callback.fragment.fetchFbFriends(callback.session);
	    		  } else {
	    			  DialogUtils.showMessageDialog(callback.fragment.getActivity(), callback.fragment.getString(R.string.errorUpdating), callback.fragment.getString(R.string.errorUpdatingYourProfile));
	    			  callback.fragment.logoutFb();
	    			  callback.fragment.updateFbButtons();
	    		  }
	    	  }
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
      }
    }
  }
