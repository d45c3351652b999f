/*
 * Runs RxJava requests on the io scheduler, delivers results on the Android main thread, and
 * reports loading progress to the single LoadingStateListener given at construction. Each execute
 * call reports the start synchronously on the calling thread. Finish is reported with true on
 * success or false on error, before the optional callback runs. Subscriptions collect in a lazily
 * created CompositeDisposable, which dispose() cancels.
 */
package com.sysazo.util;

import androidx.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RequestController {

    public interface LoadingStateListener {
        void onLoadingStarted();

        void onLoadingFinished(boolean isLoaded);
    }

    public interface CompletionCallback {
        void onComplete();

        void onError(final Throwable e);
    }

    public interface SuccessCallback<T> {
        void onSuccess(T data);

        void onError(final Throwable e);
    }

    /**
     * Null until the first subscription and again after dispose(). A disposed CompositeDisposable
     * would dispose anything added later, so dispose() drops it and the next request creates a new
     * one.
     */
    private CompositeDisposable subscriptions;

    private final LoadingStateListener loadingListener;

    public RequestController(@NonNull final LoadingStateListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * Called from onSubscribe, which runs synchronously inside subscribe() on the caller's thread
     * even with subscribeOn.
     */
    private void addSubscription(Disposable subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(subscription);
    }

    public void execute(Completable observable, final CompletionCallback callback) {
        loadingListener.onLoadingStarted();
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onComplete() {
                        loadingListener.onLoadingFinished(true);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingListener.onLoadingFinished(false);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }

    /**
     * The callback is a raw SuccessCallback, so onSuccess receives each item as Object.
     * onLoadingFinished(true) and onSuccess run once per emitted item, and completion with no
     * items reports nothing.
     */
    public void executeObservable(Observable<?> observable, final SuccessCallback callback) {
        loadingListener.onLoadingStarted();
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Object result) {
                        loadingListener.onLoadingFinished(true);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingListener.onLoadingFinished(false);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Disposing stops later callbacks, including onLoadingFinished, so a loading state started by
     * a pending request is left as it was.
     */
    public void dispose() {
        if (subscriptions != null) {
            subscriptions.dispose();
            subscriptions = null;
        }
    }
}
