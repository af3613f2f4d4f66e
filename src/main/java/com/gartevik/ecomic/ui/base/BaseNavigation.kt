/*
 * Describes a navigation destination. It builds a route pattern from the route's name plus path
 * and query placeholders, and registers that pattern with a NavGraphBuilder. Later it turns the
 * pattern into a concrete route by filling the placeholders with URL-encoded values, then calls
 * NavController.navigate. Both registering and navigating depend on the pattern that
 * createRoutePattern produced.
 */
package com.gartevik.ecomic.ui.base

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.gartevik.ecomic.ui.navigation.Routes
import java.net.URLEncoder

abstract class BaseNavigation(route: Routes) {
    val routeName: String = route.routeName
    /**
     * Initialised after routeName, which createRoutePattern reads; with no arguments the pattern
     * is just the route name.
     */
    open val routePattern: String = createRoutePattern()
    open val navArgs: List<NamedNavArgument> = emptyList()
    val navDeepLinks: List<NavDeepLink> = emptyList()

    fun createComposable(
        navGraphBuilder: NavGraphBuilder,
        content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
    ) {
        // Registers content under routePattern with navArgs and navDeepLinks, so navigate must
        // build routes that match this same pattern.
        navGraphBuilder.composable(routePattern, navArgs, navDeepLinks, content = content)
    }

    fun createRoutePattern(
        pathParams: List<String> = emptyList(),
        queryParams: List<String> = emptyList(),
    ): String {
        // Example: routeName "comic", pathParams ["id"] and queryParams ["page"] give
        // "comic/{id}?page={page}", while empty lists leave only "comic".
        val pathPart = pathParams.joinToString(separator = "/", prefix = "", transform = { "{$it}" })
        val queryPart = queryParams.joinToString("&", transform = { "$it={$it}" })

        return buildString {
            append(routeName)
            if (pathPart.isNotBlank()) {
                append("/$pathPart")
            }
            if (queryPart.isNotBlank()) {
                append("?$queryPart")
            }
        }
    }

    fun navigate(
        navController: NavController,
        pathArgs: Map<String, Any?> = emptyMap(),
        queryArgs: Map<String, Any?> = emptyMap(),
    ) {
        fun encodeValue(value: String): String {
            // URLEncoder uses form encoding and writes spaces as "+", so they are turned into
            // "%20" here.
            return URLEncoder.encode(value, Charsets.UTF_8.name()).replace("+", "%20")
        }

        // Replace path params {param}
        var resolvedRoute =
            routePattern
                .substringBefore("?") // Take the part before the query
                .let { path ->
                    Regex("""\{(\w+)\}""")
                        .findAll(path)
                        .map { it.value.removeSurrounding("{", "}") }
                        .toSet()
                }.fold(routePattern) { acc: String, param ->
                    val value =
                        pathArgs[param]
                            ?: throw IllegalArgumentException("Path param '$param' must not be null") // throw error if null
                    // Values are URL-encoded, so a space becomes "%20" and "/" becomes "%2F".
                    acc.replace("{$param}", encodeValue(value.toString()))
                }

        // Replace path params passed through pathArgs that are not part of the route's path
        for ((key, value) in pathArgs) {
            // Every entry must be non-null, even one whose key has no placeholder, and keys
            // matching placeholders in the query part are filled here as well.
            if (value != null) {
                resolvedRoute = resolvedRoute.replace("{$key}", encodeValue(value.toString()))
            } else {
                throw IllegalArgumentException("Path param '$key' must not be null")
            }
        }

        // Query params
        // Extract expected query params from pattern
        val expectedQueryParams =
            Regex("""\?(.+)""")
                .find(routePattern)
                ?.groupValues
                ?.get(1)
                ?.split("&")
                ?.mapNotNull { it.substringBefore("=").takeIf { it.isNotBlank() } }
                ?.toSet() ?: emptySet()

        // Filter and encode queryArgs
        val validQueryParams =
            queryArgs
                .filter { (key, value) -> value != null && key in expectedQueryParams }
                .map { (key, value) ->
                    "$key=${encodeValue(value.toString())}"
                }.joinToString("&")

        // With pattern "comic/{id}?page={page}", id=5 and page=2, the literal "?page={page}"
        // becomes "?page=2", giving "comic/5?page=2". Without a page value the whole query part is
        // removed, giving "comic/5". Null values and keys absent from the pattern were already
        // filtered out above.
        val finalRoute =
            if (expectedQueryParams.isNotEmpty()) {
                val queryString = validQueryParams.takeIf { it.isNotEmpty() }?.let { "?$it" } ?: ""
                // Replace query part in pattern
                resolvedRoute.replace(
                    "\\?${expectedQueryParams.joinToString("&", transform = { "$it=\\{$it\\}" })}".toRegex(),
                    queryString
                )
            } else {
                // The pattern has no query placeholders, so queryArgs are ignored entirely.
                resolvedRoute
            }
        navController.navigate(finalRoute)
    }
}
