package unnamed

import com.vanniktech.rxpermission.Permission
import io.reactivex.rxjava3.functions.BiConsumer

/** A permission request's answer (the permission's state) or its failure. */
typealias PermissionResultConsumer = BiConsumer<Permission, Throwable>
