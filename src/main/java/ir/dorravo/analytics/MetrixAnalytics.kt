package ir.dorravo.analytics

import ir.dorravo.CustomIdStore
import ir.dorravo.analytics.messaging.Channel
import ir.dorravo.analytics.messaging.Currency
import ir.dorravo.analytics.messaging.Gender
import ir.dorravo.internal.TaskRunner

/**
 * Each call wraps its arguments in a message object and passes it to TaskRunner.execute. The user
 * id listener is the exception and goes straight to CustomIdStore.
 */
object MetrixAnalytics {
    /**
     * Reports an event.
     * @param slug event slug.
     * @param attributes an optional map of attributes that occur on the event.
     */
    @JvmStatic
    @JvmOverloads
    fun newEvent(slug: String, attributes: Map<String, String>? = null) {
        // A null attributes map goes into the message unchanged. From Java, leaving it out picks
        // the single-argument overload that @JvmOverloads generates.
        TaskRunner.execute(EventMessage(slug, attributes))
    }

    /**
     * Reports a revenue event.
     * @param slug event slug.
     * @param amount the amount of money that is exchanged.
     * @param currency the currency code with [Currency] type.
     */
    @JvmStatic
    @JvmOverloads
    fun newRevenue(slug: String, amount: Double, currency: Currency = Currency.IRR) {
        // When no currency is given, the amount is reported in Currency.IRR.
        TaskRunner.execute(RevenueMessage(slug, amount, currency))
    }

    /**
     * Sets a listener that receives the session id.
     */
    @JvmStatic
    fun setSessionIdListener(listener: SessionIdListener) {
        TaskRunner.execute(SessionIdMessage(listener))
    }

    /**
     * Sets a listener that receives the session number.
     */
    @JvmStatic
    fun setSessionNumberListener(listener: SessionNumberListener) {
        TaskRunner.execute(SessionNumberMessage(listener))
    }

    /**
     * Sets a listener that receives the user id.
     */
    @JvmStatic
    fun setUserIdListener(listener: UserIdListener) {
        // The listener is registered with CustomIdStore directly rather than through TaskRunner.
        // Only the receiving function is kept, not the listener object itself.
        CustomIdStore.setUserIdListener(listener::onUserIdReceived)
    }

    /**
     * APIs for info and actions related to current user.
     */
    object User {

        /**
         * @param email {@link String} email of user.
         */
        @JvmStatic
        fun setEmail(email: String) {
            TaskRunner.execute(EmailMessage(email))
        }

        /**
         * @param firstName is {@link String} first name of user.
         */
        @JvmStatic
        fun setFirstName(firstName: String) {
            TaskRunner.execute(FirstNameMessage(firstName))
        }

        /**
         * @param lastName {@link String} last name of user.
         */
        @JvmStatic
        fun setLastName(lastName: String) {
            TaskRunner.execute(LastNameMessage(lastName))
        }

        /**
         * @param phoneNumber {@link String} phone number of user.
         */
        @JvmStatic
        fun setPhoneNumber(phoneNumber: String) {
            TaskRunner.execute(PhoneNumberMessage(phoneNumber))
        }

        /**
         * @param gender {@link Gender} e.g. Male.
         */
        @JvmStatic
        fun setGender(gender: Gender) {
            TaskRunner.execute(GenderMessage(gender))
        }

        /**
         * @param birthday is {@link Long} birthday of user; a null birthday is skipped
         */
        @JvmStatic
        fun setBirthday(birthday: Long?) {
            birthday?.let { TaskRunner.execute(BirthdayMessage(it)) }
        }

        /**
         * @param locality {@link String} current locality of user
         */
        @JvmStatic
        fun setLocality(locality: String) {
            TaskRunner.execute(LocalityMessage(locality))
        }

        /**
         * @param city {@link String} current city of user
         */
        @JvmStatic
        fun setCity(city: String) {
            TaskRunner.execute(CityMessage(city))
        }

        /**
         * method to handle new region
         * @param region {@link String} current region of user
         */
        @JvmStatic
        fun setRegion(region: String) {
            TaskRunner.execute(RegionMessage(region))
        }

        /**
         * @param country {@link String} current country of user
         */
        @JvmStatic
        fun setCountry(country: String) {
            TaskRunner.execute(CountryMessage(country))
        }

        /**
         * Set a key-value pair for custom user attribute
         * @param key key of custom user attribute
         * @param value value of custom user attribute
         */
        @JvmStatic
        fun setCustomAttribute(key: String, value: String) {
            TaskRunner.execute(CustomAttributeMessage(key, value))
        }

        /**
         * Set a custom Id for current user
         * until calling [deleteUserCustomId]
         * @param customId Custom user id
         */
        @JvmStatic
        fun setUserCustomId(customId: String) {
            // The id is saved to CustomIdStore first and then reported. deleteUserCustomId undoes
            // both steps in the same order.
            CustomIdStore.setCustomId(customId)
            TaskRunner.execute(CustomIdMessage(customId))
        }

        /**
         * Removes the current user's custom Id
         */
        @JvmStatic
        fun deleteUserCustomId() {
            CustomIdStore.removeCustomId()
            // An empty custom id is what reports the removal, so calling setUserCustomId with an
            // empty string sends the same message. That call still stores the empty id rather than
            // removing it.
            TaskRunner.execute(CustomIdMessage(""))
        }

        /**
         * Set hashed phone number for current user
         * @param hashedPhoneNumber {@link String} hashed phone number of user.
         */
        @JvmStatic
        fun setHashedPhoneNumber(hashedPhoneNumber: String) {
            TaskRunner.execute(HashedPhoneNumberMessage(hashedPhoneNumber))
        }

        /**
         * Set hashed Email for current user
         * @param hashedEmail {@link String} hashedEmail of user.
         */
        @JvmStatic
        fun setHashedEmail(hashedEmail: String) {
            TaskRunner.execute(HashedEmailMessage(hashedEmail))
        }

        /**
         * @param fcmToken {@link String} the current fcm token of user
         */
        @JvmStatic
        fun setFcmToken(fcmToken: String) {
            TaskRunner.execute(FcmTokenMessage(fcmToken))
        }

        /**
         * Disables a channel for the user
         */
        @JvmStatic
        fun channelDisabled(channel: Channel) {
            TaskRunner.execute(ChannelDisabledMessage(channel))
        }

        /**
         * Enables a channel for the user
         */
        @JvmStatic
        fun channelEnabled(channel: Channel) {
            TaskRunner.execute(ChannelEnabledMessage(channel))
        }

    }
}
