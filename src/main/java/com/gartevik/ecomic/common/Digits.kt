/*
 * Declares an empty class Digits with no members or behavior.
 */
package com.gartevik.ecomic.common

class Digits
