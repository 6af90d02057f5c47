/*
 * Boolean callback for the allow-invalid-certificates toggle: passes the choice, with the current
 * identity provider and endpoint texts, to validation, then records it in the shared holder.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import com.bridalio.safeq.bridalio_safeq.AlternativeFormValidationViewModel

class AllowInvalidCertificatesHandler(
    private val validationViewModel: AlternativeFormValidationViewModel,
    private val alternativeEnvironment: AlternativeEnvironmentDataHolder
) : (Boolean) -> Unit {
    override fun invoke(allowInvalidCertificates: Boolean) {
        validationViewModel.onAllowInvalidCertificates(
            allowInvalidCertificates,
            alternativeEnvironment.identityProvider.value.text,
            alternativeEnvironment.apiEndpoint.value.text
        )
        // The holder is updated only after the validation call returns.
        alternativeEnvironment.allowInvalidCertificate.value = allowInvalidCertificates
    }
}
