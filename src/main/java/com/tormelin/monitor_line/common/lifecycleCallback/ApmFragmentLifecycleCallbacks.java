/*
 * Fragment lifecycle callbacks that pass fragment visibility to every page observer in
 * ApmLifecycleObservers.observers: a resumed fragment is reported visible and a detached one
 * invisible. The attach, create, pause and destroy overrides only call the superclass, so those
 * events reach no observer.
 */
package com.tormelin.monitor_line.common.lifecycleCallback;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ApmFragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

	@Override
	public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment fragment, @NonNull Context context) {

		super.onFragmentAttached(fm, fragment, context);

	}


	@Override
	public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment fragment, @Nullable Bundle savedInstanceState) {

		super.onFragmentCreated(fm, fragment, savedInstanceState);

	}


	@Override
	public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment fragment) {

		super.onFragmentDestroyed(fm, fragment);

	}


	@Override
	public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment fragment) {

		super.onFragmentDetached(fm, fragment);
		
		// Invisibility is reported on detach, not on pause, so a fragment that is paused but still
		// attached is not yet reported invisible.
		for (ApmLifecycleObservers.PageObserver apmObserver : ApmLifecycleObservers.observers) {
			apmObserver.onPageInvisible(fragment); // 通知页面不可见
		}

	}


	@Override
	public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment fragment) {

		super.onFragmentPaused(fm, fragment);

	}


	@Override
	public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
		super.onFragmentResumed(fm, fragment);
		
		// This loop runs after the superclass call on every resume, so each return to the
		// foreground notifies every observer again.
		for (ApmLifecycleObservers.PageObserver apmObserver : ApmLifecycleObservers.observers) {
			apmObserver.onPageVisible(fragment); // 通知页面可见
		}
		
	}
}
