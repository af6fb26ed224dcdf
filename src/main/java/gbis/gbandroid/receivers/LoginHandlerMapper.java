package gbis.gbandroid.receivers;

import unnamed.AuthenticationHandler;
import unnamed.fsj;
import unnamed.fug;
import unnamed.ghx;
import unnamed.gir;
import unnamed.gmo;

@gir(
		a = "\0\u0014\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\n \u0002*\u0004\u0018\u00010\u00010\u00012\u000b\u0010\u0003\u001a\u00070\u0004\u00a2\u0006\u0002\b\u0005H\n\u00a2\u0006\u0002\b\u0006",
		b = {"<anonymous>", "Lio/reactivex/Completable;", "kotlin.jvm.PlatformType", "it", "Lcom/solbetor/mobile/common/interfaces/AuthenticationHandler;", "Lkotlin/jvm/JvmSuppressWildcards;", "apply"}
)
final class LoginHandlerMapper<T, R> implements fug {
	public static final LoginHandlerMapper INSTANCE = new LoginHandlerMapper();

	private static fsj apply(AuthenticationHandler it) {
		gmo.b(it, "it");
		return it.onLogin().b(ghx.a());
	}

	@Override
	public final Object apply(Object value) {
		return apply((AuthenticationHandler)value);
	}
}
