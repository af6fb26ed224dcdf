package com.syvinor.shake.internal;

import com.syvinor.shake.chat.ChatNotification;
import com.syvinor.shake.internal.domain.models.ChatMessage;
import com.syvinor.shake.internal.domain.models.ChatParticipant;
import com.syvinor.shake.internal.domain.models.RemoteUrl;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.domain.models.Ticket;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

/**
 * Ticket and chat access. The Flow methods return streams to collect. The methods taking a
 * Continuation are Kotlin suspend functions and must be called from a coroutine.
 */
public interface ChatRepository {

    @NotNull Flow<List<ChatParticipant>> observeParticipants();

    @NotNull Flow<List<ChatMessage>> observeMessages(@NotNull String ticketId);

    @NotNull Flow<List<ChatMessage>> observeAllMessages();

    @NotNull Flow<List<Ticket>> observeTickets();

    @NotNull Flow<Ticket> observeTicket(@NotNull String ticketId);

    Object getUnreadCount(@NotNull Continuation<? super Long> $completion);

    Object hasUnread(@NotNull Continuation<? super Boolean> $completion);

    Object sendMessage(@NotNull String ticketId, @NotNull String text, @NotNull Continuation<? super Unit> $completion);

    /**
     * This overload also carries an image URL.
     */
    Object sendMessage(@NotNull String ticketId, @NotNull String text, @NotNull String imageUrl, @NotNull Continuation<? super Unit> $completion);

    Object markTicketRead(@NotNull String ticketId, @NotNull Continuation<? super Unit> $completion);

    Object updateTicket(@NotNull String ticketId, @NotNull String status, @NotNull Continuation<? super Unit> $completion);

    Object fetchTicket(@NotNull String ticketId, @NotNull Continuation<? super Ticket> $completion);

    Object refresh(@NotNull Continuation<? super Unit> $completion);

    /**
     * These return Call objects that the caller must execute or enqueue.
     */
    @NotNull Call<RemoteUrl> uploadAttachment(@NotNull File file);

    @NotNull Call<ResponseBody> uploadCrashFile(@NotNull File file);

    Call<ResponseBody> sendReport(@NotNull ShakeReport report);

    Object getNotifications(@NotNull String ticketId, long afterMs, @NotNull Continuation<? super List<ChatNotification>> $completion);

    Object clear(@NotNull Continuation<? super Unit> $completion);

    Object deleteAll(@NotNull Continuation<? super Unit> $completion);
}
