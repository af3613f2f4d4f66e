/*
 * Helpers that start or switch coroutines on a fixed dispatcher: IO or Main by default, though
 * both launchers accept another context.
 */
package com.gartevik.ecomic.common.extensions

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CoroutineScope.launchIO(
  context: CoroutineContext = Dispatchers.IO,
  function: suspend CoroutineScope.() -> Unit,
): Job = launch(context, block = function)

fun CoroutineScope.launchMain(
  context: CoroutineContext = Dispatchers.Main,
  function: suspend CoroutineScope.() -> Unit,
): Job = launch(context, block = function)

/**
 * Suspends the caller while function runs on IO, then returns its result.
 */
suspend fun <T> withIOContext(
  function: suspend CoroutineScope.() -> T,
): T = withContext(Dispatchers.IO, function)
