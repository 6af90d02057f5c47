/*
 * Encrypts and decrypts strings with AES-GCM keys held in the Android keystore, each key found by
 * an alias. encryptData creates a key under the alias, encrypts the UTF-8 bytes and returns the
 * ciphertext together with the IV. decryptData fetches the key by the same alias and needs that
 * exact IV to restore the text. The cipher, keystore and key generator are created lazily on first
 * use and shared by later calls.
 */
package com.bridalio.safeq.bridalio_safeq.storage.secure

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.inject.Inject

/**
 * Simple utility class for encryption/decryption.
 */
class SecurityUtil @Inject constructor() {
    private val provider = "AndroidKeyStore"

    private val cipher: Cipher by lazy {
        Cipher.getInstance("AES/GCM/NoPadding")
    }

    private val charset: Charset by lazy {
        Charset.forName("UTF-8")
    }

    private val keyStore: KeyStore by lazy {
        // The Android keystore must be loaded before its entries can be read, and it takes no
        // stream or password.
        KeyStore.getInstance(provider).apply { load(null) }
    }

    private val keyGenerator: KeyGenerator by lazy {
        KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, provider)
    }

    /**
     * Encrypt string using input key.
     */
    fun encryptData(
        keyAlias: String,
        text: String
    ): Pair<ByteArray, ByteArray> {
        // No IV is passed here, so the keystore cipher picks a random one, which is read back
        // below after doFinal.
        cipher.init(Cipher.ENCRYPT_MODE, generateSecretKey(keyAlias))
        return Pair(
            cipher.doFinal(text.toByteArray(charset)),
            cipher.iv
        )
    }

    /**
     * Decrypt data using input key.
     */
    fun decryptData(
        keyAlias: String,
        encryptedData: ByteArray,
        initializationVector: ByteArray
    ): String {
        // The 128-bit tag length must match the one used at encryption. If the data or IV differ
        // from what encryptData returned, doFinal throws instead of returning text.
        cipher.init(
            Cipher.DECRYPT_MODE,
            getSecretKey(keyAlias),
            GCMParameterSpec(128, initializationVector)
        )

        return String(cipher.doFinal(encryptedData), charset)
    }

    /**
     * Generate AES encryption key.
     */
    private fun generateSecretKey(keyAlias: String): SecretKey {
        val keyGenParameterSpec = KeyGenParameterSpec
            .Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .build()

        return keyGenerator.apply {
            init(keyGenParameterSpec)
        }.generateKey()
    }

    /**
     * Get AES encryption key from the key store.
     */
    private fun getSecretKey(keyAlias: String): SecretKey {
        // The cast throws if no entry exists under the alias.
        return (keyStore.getEntry(keyAlias, null) as KeyStore.SecretKeyEntry).secretKey
    }
}
