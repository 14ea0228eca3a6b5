package co.belvirex.app.utils.helpers

import androidx.lifecycle.MutableLiveData
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

abstract class BlocksStateUpdater <Payload, State, Block>(
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioDispatcher: CoroutineContext = Dispatchers.IO,
    internal val logger: LogInterface = Logger
) : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = uiContext + job

    /**
     * A SupervisorJob keeps one failed payload from cancelling the others, and detach cancels only
     * its children.
     */
    private var job: Job = SupervisorJob()

    var payloadQueue = mutableListOf<Deferred<Payload>>()

    internal var blocksStateLiveData: MutableLiveData<State>? = null
    internal var blocks: List<Block> = mutableListOf()

    protected abstract fun updateState(payload: Payload, blocks: List<Block>): State

    abstract val logErrorMsg: String

    /* Job management */

    fun detach() {
        // Cancels all coroutines started from this scope (including all their children); the job itself stays active.
        job.cancelChildren()
        // Nulling the LiveData makes later addToQueue calls queue instead of post, and running
        // updates write nothing.
        blocksStateLiveData = null
    }

    /* CRUD */

    fun addToQueue(suspending: suspend () -> Payload) {
        payloadQueue.add(
            /*
                Exceptions in coroutines don't bubble up immediately. When you call an await on an async job, the awaited
                block of code will throw exceptions, but the calling block of code will not throw exceptions.

                The job is a SupervisorJob. With a regular job, exceptions thrown in one coroutine would be propagated to the
                parent and all the other children coroutines, canceling them all.

                A supervisor job launches coroutines that are independent of each other, such that if one of the coroutines
                launched from the supervisor job encounters an exception, the other coroutines won't be impacted.
            */
            async(ioDispatcher + job) { suspending() }
        )
        // Without an attached LiveData the payload stays queued; it starts loading now but is
        // posted only after beginSync.
        if (readyToPostUpdates()) {
            processAndPostUpdates()
        }
    }

    protected fun beginSync(
        blocks: List<Block>,
        initialPayload: State,
        blocksStateLiveData: MutableLiveData<State>
    ) {
        this.blocks = blocks
        this.blocksStateLiveData = blocksStateLiveData
        // The initial state is posted before queued payloads, so it shows first and later updates
        // overwrite it.
        this.blocksStateLiveData?.value = initialPayload
        processAndPostUpdates()
    }

    private fun readyToPostUpdates(): Boolean {
        return this.blocksStateLiveData != null
    }

    private fun processAndPostUpdates() {
        while (payloadQueue.isNotEmpty()) {
            val payloadFromJob: Deferred<Payload> = payloadQueue.first()
            // Each deferred gets its own coroutine on the UI context, so state updates land in
            // completion order, not queue order.
            launch {
                try {
                    val payload = payloadFromJob.await()
                    blocksStateLiveData?.value = updateState(payload, blocks)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    logger.logError(Logger.getTAG(this@BlocksStateUpdater), logErrorMsg, e)
                }
            }
            // Removing after launch empties the queue; payloads added before beginSync are held
            // until a LiveData is attached.
            payloadQueue.remove(payloadFromJob)
        }
    }
}
