/*
 * Resolves hostnames by handing every lookup to OkHttp's system resolver.
 */
package com.gartevik.ecomic.network

import java.net.InetAddress

import okhttp3.Dns

class DohDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        return Dns.SYSTEM.lookup(hostname)
    }
}
