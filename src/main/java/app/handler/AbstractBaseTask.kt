/*
 * Abstract base that joins DefaultDispatcher behaviour with the Dispatcher interface.
 */
package app.handler

import coroutine.DefaultDispatcher
import coroutine.Dispatcher

abstract class AbstractBaseTask : DefaultDispatcher(), Dispatcher
