/*
 * Shared constants: author and genre limits, the data store file name, request and result key
 * strings with the integer codes sent under them, preference key names and theme mode codes. A
 * sender and receiver match only while both use the same string.
 */
package com.gartevik.ecomic.common

const val maxAuthorsOrGenres = 3
const val maxAuthorsOrGenresCount = 5
const val DATA_STORE_FILE_NAME = "app_configs"
const val MILLIS = 1000
const val BACK_ACTION_REQUESTKEY = "BACK_ACTION_REQUESTKEY"
const val NEW_RATE_VALUE_REQUESTKEY = "NEW_RATE_VALUE_REQUESTKEY"
const val NEW_RATE_VALUE_RESULTKEY = "NEW_RATE_VALUE_RESULTKEY"
const val CHECK_USER_CHANGE_REQUESTKEY = "CHECK_USER_CHANGE_REQUESTKEY"
const val CHECK_USER_CHANGE_RESULTKEY = "CHECK_USER_CHANGE_RESULTKEY"
/**
 * A code means something only together with its result key: USER_UPDATE_SUCCESS and
 * NEW_HISTORY_DATA are both 2.
 */
const val USER_UPDATE_ERROR = 3
const val USER_UPDATE_SUCCESS = 2
const val USER_NOTHING_UPDATE = 1
const val USER_DATA_PASSED_RESULTKEY = "USER_DATA_PASSED_RESULTKEY"
const val USER_DATA_PASSED = 0
const val NEW_DATA_PASSED_REQUESTKEY = "NEW_DATA_PASSED_REQUESTKEY"
const val NEW_HISTORY_DATA = 2
const val NEW_DOWNLOAD_DATA = 1
const val NEW_DATA_PASSED_RESULTKEY = "NEW_DOWNLOAD_OR_HISTORY_DATA"
const val COMIC_FOLDERS_PASSED_REQUESTKEY = "COMIC_FOLDERS_PASSED_REQUESTKEY"
const val COMIC_FOLDERS_PASSED_RESULTKEY = "COMIC_FOLDERS_PASSED_RESULTKEY"
const val NEW_RATE_VALUE_BUNDLEKEY = "NEW_RATE_VALUE_BUNDLEKEY"
const val KeyToken = "KeyToken"
const val KeyTokenType = "KeyTokenType"
const val KeyDateTime = "KeyDateTime"
const val KeyNormalUserUnTrustedEmails = "KeyNormalUserUnTrustedEmails"
const val KeyFirstTime = "KeyFirstTime"
const val KeyProToken = "KeyProToken"
/**
 * Theme codes 1 to 3, each distinct.
 */
const val KeyDarkMode = 1
const val KeyAMOLEDMode = 2
const val KeyLightMode = 3
