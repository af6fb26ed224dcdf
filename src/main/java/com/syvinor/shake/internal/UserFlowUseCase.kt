/*
 * Returns the repository's observed user stream as a use case, ignoring its parameter.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.flow.Flow

internal class UserFlowUseCase(
    private val userRepository: UserRepository2
) : UseCase<Unit, Flow<User?>>() {
    override fun execute(useCaseParams: Unit?) = userRepository.observeUser()
}
