/*
 * Exposes the fragment's mEtPrivateKey as a bound mutable property reference: get and set go
 * through the receiver fragment, while getOwner and getSignature describe the property to Kotlin
 * reflection.
 */
package com.drataro.mch.ui.fragment

import com.drataro.mch.ui.view.QrEditText

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/* Bound mutable reference to the fragment's mEtPrivateKey property. */
internal class PrivateKeyEditRef internal constructor(fragment: ImportPrivateKeyFragment) :
    MutablePropertyReference0(fragment) {

    override fun get(): Any? {
        return (this.receiver as ImportPrivateKeyFragment).mEtPrivateKey
    }

    public override val name: String
        get() = "mEtPrivateKey"

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ImportPrivateKeyFragment::class.java)
    }

    public override fun getSignature(): String {
        // The JVM getter name carries the module suffix that Kotlin adds to internal members.
        return "getMEtPrivateKey\$app_release()Lcom/drataro/mch/ui/view/QrEditText;"
    }

    /**
     * A null or non-QrEditText argument makes the cast throw before the field is written.
     */
    public override fun set(obj: Any?) {
        (this.receiver as ImportPrivateKeyFragment).mEtPrivateKey = obj as QrEditText
    }
}
