/*
 * Base class that delays a fragment's data loading until the fragment is visible to the user and
 * its activity has been created. onActivityCreated and setUserVisibleHint both lead to lazyLoad,
 * which calls the subclass's onLazyLoad only when both conditions hold. Toast, log and
 * activity-start helpers are also provided to subclasses.
 */
package com.prisalin.agentapp.function.delivery.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * 描述：ViewPager内嵌Fragment的懒加载入口
 */
public abstract class LazyLoadFragment extends Fragment {

    protected final String TAG = this.getClass().getSimpleName();

    private boolean isDebug;
 
    /**
     * Set once onActivityCreated runs; guards against a setUserVisibleHint call that arrives
     * before the fragment is ready.
     */
    private boolean isPrepared;
    private boolean isLazyLoaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        // isLazyLoaded is not checked here, so onLazyLoad runs again each time the page becomes
        // visible.
        if (getUserVisibleHint() && isPrepared) {
            onLazyLoad();
            isLazyLoaded = true;
        }
    }

  /*通常需要数据填充的内容写在该方法*/
    public abstract void onLazyLoad();

    protected void showToast(String msg){
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }
    public void showLog(String msg){
        if (isDebug){
            Log.e(TAG,msg);
        }
    }

    public void startActivity(Activity from, Class<?> target) {
        Intent intent=new Intent(from,target);
        startActivity(intent);
    }
}
