/*
 * Fragment that shows the fragment_wait layout while the playlist jobs run, and clears its view
 * cache when its view is destroyed.
 */
package com.cyterix.bein_iptv_tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public final class WaitFragment extends Fragment {

  private HashMap cachedViews;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view to the
    // container itself.
    return inflater.inflate(R.layout.fragment_wait, container, false);
  }

  public void clearCachedViews() {
    HashMap hashMap = this.cachedViews;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearCachedViews();
  }
}
