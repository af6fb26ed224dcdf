package gbis.gbandroid.receivers;

import unnamed.AuthenticationHandler;
import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import unnamed.gir;
import kotlin.jvm.internal.Intrinsics;

@gir(
		a = "\0\u0014\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\n \u0002*\u0004\u0018\u00010\u00010\u00012\u000b\u0010\u0003\u001a\u00070\u0004\u00a2\u0006\u0002\b\u0005H\n\u00a2\u0006\u0002\b\u0006",
		b = {"<anonymous>", "Lio/reactivex/Completable;", "kotlin.jvm.PlatformType", "it", "Lcom/solbetor/mobile/common/interfaces/AuthenticationHandler;", "Lkotlin/jvm/JvmSuppressWildcards;", "apply"}
)
final class LogoutHandlerMapper<T, R> implements Function {
	public static final LogoutHandlerMapper INSTANCE = new LogoutHandlerMapper();

	private static Completable apply(AuthenticationHandler it) {
		Intrinsics.checkNotNullParameter(it, "it");
		return it.onLogout().subscribeOn(Schedulers.computation());
	}

	@Override
	public final Object apply(Object value) {
		return apply((AuthenticationHandler)value);
	}
}
