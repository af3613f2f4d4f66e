package com.gartevik.ecomic.common

class DebounceHelper(private val debounceMillis: Long = 250L) {
    private var lastTime = 0L
    
    // ✅ Hỗ trợ suspend block
    suspend fun runWithDebounceSuspend(bypass: Boolean, block: suspend () -> Unit) {
        val currentTime = System.currentTimeMillis()
        if (bypass) {
            // A bypassed call runs immediately and leaves the debounce window untouched
            block()
            return
        }
        // A call runs only when strictly more than debounceMillis has passed; with 250 ms, calls
        // at 0 and 250 run only the first.
        if (currentTime - lastTime > debounceMillis) {
            block()
            // The window starts after block returns normally; if block throws, lastTime is not
            // updated and the next call may run.
            lastTime = currentTime
        }
    }
    
    // ✅ Hỗ trợ suspend block có kết quả; trả về fallback khi bị debounce
    suspend fun <T : Boolean?> runWithDebounceSuspendResult(
        fallback: T,
        block: suspend () -> T
    ): T {
        val currentTime = System.currentTimeMillis()
        // Result calls share lastTime with runWithDebounceSuspend, so either kind of call
        // debounces the other.
        if (currentTime - lastTime > debounceMillis) {
            val value = block()
            lastTime = currentTime
            return value
        }
        return fallback
    }
}
