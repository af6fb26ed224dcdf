package gbis.gbandroid.receivers;

import java.util.Set;

import unnamed.AuthenticationHandler;
import io.reactivex.functions.Function;
import unnamed.gir;
import kotlin.jvm.internal.Intrinsics;

@gir(
		a = "\0\u0012\n\0\n\u0002\u0010\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\r\u0012\t\u0012\u00070\u0002\u00a2\u0006\u0002\b\u00030\u00012\u0011\u0010\u0004\u001a\r\u0012\t\u0012\u00070\u0002\u00a2\u0006\u0002\b\u00030\u0001H\n\u00a2\u0006\u0002\b\u0005",
		b = {"<anonymous>", "", "Lcom/solbetor/mobile/common/interfaces/AuthenticationHandler;", "Lkotlin/jvm/JvmSuppressWildcards;", "it", "apply"}
)
final class LogoutHandlerSetIdentity<T, R> implements Function {
	public static final LogoutHandlerSetIdentity INSTANCE = new LogoutHandlerSetIdentity();

	private static Set<AuthenticationHandler> apply(Set<AuthenticationHandler> it) {
		Intrinsics.checkNotNullParameter(it, "it");
		return it;
	}

	@Override
	public final Object apply(Object value) {
		return apply((Set)value);
	}
}
