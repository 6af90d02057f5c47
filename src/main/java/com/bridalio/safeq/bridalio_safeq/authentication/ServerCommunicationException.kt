/*
 * Exception that carries a short title beside its standard message.
 */
package com.bridalio.safeq.bridalio_safeq.authentication

class ServerCommunicationException(val title: String, message: String) : Exception(message)
