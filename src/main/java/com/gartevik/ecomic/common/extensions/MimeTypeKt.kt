package com.gartevik.ecomic.common.extensions

import kotlin.text.RegexOption

val REGEX_MIME = "^\\w+/([-+.\\w]+|\\*)$".toRegex(RegexOption.IGNORE_CASE)
