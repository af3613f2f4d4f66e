/*
 * Empty class in the billing package, with no members or behaviour.
 */
package com.gartevik.ecomic.billing

class PillingPeriod
