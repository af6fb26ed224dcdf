package gbis.gbandroid.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import dagger.android.DaggerBroadcastReceiver;

import java.util.Set;
import javax.inject.Inject;
import java.util.concurrent.Callable;

import com.solbetor.mobile.common.events.AuthenticationChangedEvent;
import unnamed.AuthenticationHandler;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.EventBusDelegate;
import unnamed.IdentityDeviceManager;
import unnamed.MemberDataConsumer;
import unnamed.MemberRequest;
import com.solbetor.mobile.common.utils.UrbanAirshipUtils;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import unnamed.gir;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

@gir(
		a = "\0X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 -2\u00020\u0001:\u0001-B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010#\u001a\u00020$2\b\u0010%\u001a\u0004\u0018\u00010&2\b\u0010'\u001a\u0004\u0018\u00010(H\u0002J\u0012\u0010)\u001a\u00020$2\b\u0010%\u001a\u0004\u0018\u00010&H\u0002J\u001c\u0010*\u001a\u00020$2\b\u0010%\u001a\u0004\u0018\u00010&2\b\u0010+\u001a\u0004\u0018\u00010,H\u0016R)\u0010\u0003\u001a\r\u0012\t\u0012\u00070\u0005\u00a2\u0006\u0002\b\u00060\u00048\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001e\u0010\u000b\u001a\u00020\f8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001e\u0010\u0011\u001a\u00020\u00128\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u001e\u0010\u0017\u001a\u00020\u00188\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u001a\"\u0004\b\u001b\u0010\u001cR\u001e\u0010\u001d\u001a\u00020\u001e8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010 \"\u0004\b!\u0010\"\u00a8\u0006.",
		b = {"Lgbis/gbandroid/receivers/AuthenticationReceiver;", "Ldagger/android/DaggerBroadcastReceiver;", "()V", "authenticationHandlerSet", "", "Lcom/solbetor/mobile/common/interfaces/AuthenticationHandler;", "Lkotlin/jvm/JvmSuppressWildcards;", "getAuthenticationHandlerSet", "()Ljava/util/Set;", "setAuthenticationHandlerSet", "(Ljava/util/Set;)V", "dataManagerDelegate", "Lcom/solbetor/mobile/common/DataManagerDelegate;", "getDataManagerDelegate", "()Lcom/solbetor/mobile/common/DataManagerDelegate;", "setDataManagerDelegate", "(Lcom/solbetor/mobile/common/DataManagerDelegate;)V", "eventBusDelegate", "Lcom/solbetor/mobile/common/di/EventBusDelegate;", "getEventBusDelegate", "()Lcom/solbetor/mobile/common/di/EventBusDelegate;", "setEventBusDelegate", "(Lcom/solbetor/mobile/common/di/EventBusDelegate;)V", "identityDeviceManager", "Lcom/solbetor/mobile/webservices/rx/identity/IdentityDeviceManager;", "getIdentityDeviceManager", "()Lcom/solbetor/mobile/webservices/rx/identity/IdentityDeviceManager;", "setIdentityDeviceManager", "(Lcom/solbetor/mobile/webservices/rx/identity/IdentityDeviceManager;)V", "urbanAirshipUtils", "Lcom/solbetor/mobile/common/ui/UrbanAirshipUtils;", "getUrbanAirshipUtils", "()Lcom/solbetor/mobile/common/ui/UrbanAirshipUtils;", "setUrbanAirshipUtils", "(Lcom/solbetor/mobile/common/ui/UrbanAirshipUtils;)V", "login", "", "context", "Landroid/content/Context;", "memberId", "", "logout", "onReceive", "intent", "Landroid/content/Intent;", "Companion", "app_inStoreRelease"}
)
public final class AuthenticationReceiver extends DaggerBroadcastReceiver {
	@Inject
	public Set<AuthenticationHandler> authenticationHandlerSet;
	@Inject
	public DataManagerDelegate dataManagerDelegate;
	@Inject
	public EventBusDelegate eventBusDelegate;
	@Inject
	public IdentityDeviceManager identityDeviceManager;
	@Inject
	public UrbanAirshipUtils urbanAirshipUtils;
	public static final AuthenticationReceiver.Companion Companion = new AuthenticationReceiver.Companion((byte) 0);

	public final DataManagerDelegate getDataManagerDelegate() {
		DataManagerDelegate delegate = this.dataManagerDelegate;
		if(delegate == null) {
			Intrinsics.throwUninitializedPropertyAccessException("dataManagerDelegate");
		}

		return delegate;
	}

	public final EventBusDelegate getEventBusDelegate() {
		EventBusDelegate delegate = this.eventBusDelegate;
		if(delegate == null) {
			Intrinsics.throwUninitializedPropertyAccessException("eventBusDelegate");
		}

		return delegate;
	}

	public final IdentityDeviceManager getIdentityDeviceManager() {
		IdentityDeviceManager manager = this.identityDeviceManager;
		if(manager == null) {
			Intrinsics.throwUninitializedPropertyAccessException("identityDeviceManager");
		}

		return manager;
	}

	public final UrbanAirshipUtils getUrbanAirshipUtils() {
		UrbanAirshipUtils utils = this.urbanAirshipUtils;
		if(utils == null) {
			Intrinsics.throwUninitializedPropertyAccessException("urbanAirshipUtils");
		}

		return utils;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent != null?intent.getAction():null;
		if(action != null) {
			switch(action.hashCode()) {
			case -2013238364:
				if(action.equals("gbis.gbandroid.receivers.AuthenticationReceiver.Logout")) {
					this.logout();
				}
				break;
			case 766340623:
				if(action.equals("gbis.gbandroid.receivers.AuthenticationReceiver.Login")) {
					String memberId = null;
					if(intent != null) {
						Bundle extras = intent.getExtras();
						if(extras != null) {
							memberId = extras.getString("MEMBER_ID");
						}
					}

					this.login(memberId);
				}
			}
		}

	}

	// Updates device state, stores the member and reloads its data, then runs the handlers and notifies listeners.
	private final void login(String memberId) {
		Completable completable = Completable.defer(new Callable() {
			@Override
			public final Object call() {
				return this.loadIdentity();
			}

			private Completable loadIdentity() {
				return AuthenticationReceiver.this.getIdentityDeviceManager().updateLoginState(true).ignoreElement().onErrorComplete();
			}
		}).subscribeOn(Schedulers.computation()).andThen(Completable.defer(new Callable() {
			@Override
			public final Object call() {
				return this.saveSession();
			}

			private Completable saveSession() {
				return Completable.fromCallable(new Callable<Object>() {
					@Override
					public final Object call() {
						this.saveMemberId();
						return Unit.INSTANCE;
					}

					private void saveMemberId() {
						AuthenticationReceiver.this.getDataManagerDelegate().setMemberId(memberId);
					}
				});
			}
		}).subscribeOn(Schedulers.computation())).andThen(Completable.defer(new Callable() {
			@Override
			public final Object call() {
				return this.refreshRemote();
			}

			private Completable refreshRemote() {
				return (new MemberRequest()).withScheduler(Schedulers.computation()).execute().doOnSuccess(new MemberDataConsumer(AuthenticationReceiver.this.getDataManagerDelegate())).ignoreElement().onErrorComplete();
			}
		}).subscribeOn(Schedulers.computation()));
		Set<AuthenticationHandler> handlers = this.authenticationHandlerSet;
		if(handlers == null) {
			Intrinsics.throwUninitializedPropertyAccessException("authenticationHandlerSet");
		}

		completable.andThen(Observable.just(handlers).flatMapIterable(LoginHandlerSetIdentity.INSTANCE).flatMapCompletable(LoginHandlerMapper.INSTANCE)).observeOn(Schedulers.io()).andThen(Completable.defer(new Callable() {
			@Override
			public final Object call() {
				return this.updateIdentity();
			}

			private Completable updateIdentity() {
				return AuthenticationReceiver.this.getIdentityDeviceManager().updateGuestState(false).ignoreElement().onErrorComplete();
			}
		}).subscribeOn(Schedulers.computation())).andThen(Completable.fromCallable(new Callable<Object>() {
			@Override
			public final Object call() {
				this.postEvent();
				return Unit.INSTANCE;
			}

			private void postEvent() {
				AuthenticationReceiver.this.getEventBusDelegate().post(new AuthenticationChangedEvent());
			}
		})).andThen(Completable.defer(new Callable() {
			@Override
			public final Object call() {
				return this.registerPush();
			}

			private Completable registerPush() {
				return Completable.fromCallable(new Callable<Object>() {
					@Override
					public final Object call() {
						this.registerPushAlias();
						return Unit.INSTANCE;
					}

					private void registerPushAlias() {
						AuthenticationReceiver.this.getUrbanAirshipUtils().updateRegistration();
					}
				});
			}
		})).onErrorComplete().subscribe();
	}

	// Updates device state and clears the member, then runs the handlers and notifies listeners.
	private final void logout() {
		Completable completable = Completable.defer(new Callable() {
			@Override
			public final Object call() {
				return this.loadIdentity();
			}

			private Completable loadIdentity() {
				return AuthenticationReceiver.this.getIdentityDeviceManager().updateLoginState(false).ignoreElement().onErrorComplete();
			}
		}).subscribeOn(Schedulers.computation()).andThen(Completable.defer(new Callable() {
			@Override
			public final Object call() {
				return this.clearSession();
			}

			private Completable clearSession() {
				return Completable.fromCallable(new Callable<Object>() {
					@Override
					public final Object call() {
						this.clearMemberId();
						return Unit.INSTANCE;
					}

					private void clearMemberId() {
						AuthenticationReceiver.this.getDataManagerDelegate().clearMemberData();
					}
				});
			}
		}).subscribeOn(Schedulers.computation()));
		Set<AuthenticationHandler> handlers = this.authenticationHandlerSet;
		if(handlers == null) {
			Intrinsics.throwUninitializedPropertyAccessException("authenticationHandlerSet");
		}

		completable.andThen(Observable.just(handlers).flatMapIterable(LogoutHandlerSetIdentity.INSTANCE).flatMapCompletable(LogoutHandlerMapper.INSTANCE)).observeOn(Schedulers.io()).andThen(Completable.defer(new Callable() {
			@Override
			public final Object call() {
				return this.updateIdentity();
			}

			private Completable updateIdentity() {
				return AuthenticationReceiver.this.getIdentityDeviceManager().updateGuestState(true).ignoreElement().onErrorComplete();
			}
		}).subscribeOn(Schedulers.computation())).andThen(Completable.fromCallable(new Callable<Object>() {
			@Override
			public final Object call() {
				this.postEvent();
				return Unit.INSTANCE;
			}

			private void postEvent() {
				AuthenticationReceiver.this.getEventBusDelegate().post(new AuthenticationChangedEvent());
			}
		})).andThen(Completable.defer(new Callable() {
			@Override
			public final Object call() {
				return this.registerPush();
			}

			private Completable registerPush() {
				return Completable.fromCallable(new Callable<Object>() {
					@Override
					public final Object call() {
						this.registerPushAlias();
						return Unit.INSTANCE;
					}

					private void registerPushAlias() {
						AuthenticationReceiver.this.getUrbanAirshipUtils().updateRegistration();
					}
				});
			}
		})).onErrorComplete().subscribe();
	}

	public static final void broadcastUserLoggedOut(Context context) {
		Companion.broadcastUserLoggedOut(context);
	}

	public static final void broadcastUserLoggedIn(Context context, String memberId) {
		Companion.broadcastUserLoggedIn(context, memberId);
	}

	@gir(
			a = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000b2\u0006\u0010\f\u001a\u00020\u0004H\u0007J\u0012\u0010\r\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0007J$\u0010\u000e\u001a\u00020\t2\u0006\u0010\u000f\u001a\u00020\u00042\b\u0010\n\u001a\u0004\u0018\u00010\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\u0004H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010",
			b = {"Lgbis/gbandroid/receivers/AuthenticationReceiver$Companion;", "", "()V", "ACTION_LOGIN", "", "ACTION_LOGOUT", "BASE_PATH", "MEMBER_ID", "broadcastUserLoggedIn", "", "context", "Landroid/content/Context;", "memberId", "broadcastUserLoggedOut", "sendBroadcast", "action", "app_inStoreRelease"}
	)
	public static final class Companion {
		private Companion() {
		}

		public static void broadcastUserLoggedIn(Context context, String memberId) {
			Intrinsics.checkNotNullParameter(memberId, "memberId");
			sendBroadcast("gbis.gbandroid.receivers.AuthenticationReceiver.Login", context, memberId);
		}

		public static void broadcastUserLoggedOut(Context context) {
			sendBroadcast("gbis.gbandroid.receivers.AuthenticationReceiver.Logout", context, null);
		}

		private static void sendBroadcast(String action, Context context, String memberId) {
			Intent intent = new Intent(action);
			if(context != null) {
				intent.setClass(context, AuthenticationReceiver.class);
			}
			if(memberId != null) {
				intent.putExtra("MEMBER_ID", memberId);
			}

			if(context != null) {
				Context applicationContext = context.getApplicationContext();
				if(applicationContext != null) {
					applicationContext.sendBroadcast(intent);
				}
			}

		}

		public Companion(byte marker) {
			this();
		}
	}
}
