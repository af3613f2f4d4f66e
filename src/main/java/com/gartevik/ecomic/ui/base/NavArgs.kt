/*
 * Declares an empty interface, so implementing it requires no members.
 */
package com.gartevik.ecomic.ui.base

interface NavArgs
