/*
 * Static factory that wraps a RemoteMediator delegate and coroutine scope in a
 * RemoteMediatorAccessImpl.
 */
package androidx.paging

import kotlinx.coroutines.CoroutineScope

object l1 {
    @JvmStatic
    fun <Key : Any, Value : Any> a(scope: CoroutineScope, delegate: RemoteMediator<Key, Value>): RemoteMediatorAccessor<Key, Value> {
        return RemoteMediatorAccessImpl(scope, delegate)
    }
}
