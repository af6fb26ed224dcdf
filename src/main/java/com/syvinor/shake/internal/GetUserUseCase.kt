/*
 * Returns the user from the repository; the params argument is accepted but ignored.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

internal class GetUserUseCase(private val userRepository: UserRepository2) :
    UseCase2<UpdateUserMetadataUseCase.Params, User?>() {

    override suspend fun execute(params: UpdateUserMetadataUseCase.Params?): User? {
        return userRepository.getUser()
    }
}
