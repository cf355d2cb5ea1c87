// Stand-in for kotlinx.coroutines.CoroutineScope (minified name g.a.y): the real interface under this name.
package g.a;

import kotlinx.coroutines.CoroutineScope;

public interface y extends CoroutineScope {
}
