/*
 * Declares the POS backend as a Retrofit interface. Each endpoint is a suspend function whose
 * result is the ApiResponse envelope around a model type. NetworkModule builds the only
 * implementation here, with the base URL and an OkHttp client that runs AuthInterceptor, so every
 * call carries the stored device token once one exists. The paths have no leading slash, so
 * Retrofit resolves them under the base URL's path. safeApiCallSimple can wrap any of these calls
 * to turn HTTP, I/O and other exceptions into a failed envelope instead of a throw.
 */
package `is`.spatula.pos.core.network

import `is`.spatula.pos.core.network.models.*
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The POS backend, relative to the base URL. Every answer is the `{success, data, error}` envelope. */
interface ApiService {
    // ── Device pairing, staff PIN, protected actions ──
    @POST("pos/pair") suspend fun pair(@Body request: PairRequest): ApiResponse<PairResponse>
    @POST("pos/unpair") suspend fun unpair(@Body request: UnpairRequest): ApiResponse<OkResponse>
    @POST("pos/verify-pin") suspend fun verifyPin(@Body request: VerifyPinRequest): ApiResponse<VerifyPinResponse>
    /**
     * No body. The only request data beyond the path is the Authorization header that
     * AuthInterceptor adds when a token is stored.
     */
    @POST("pos/lock") suspend fun lock(): ApiResponse<OkResponse>
    @POST("pos/authorize-action")
    suspend fun authorizeAction(@Body request: AuthorizeActionRequest): ApiResponse<AuthorizeActionResponse>
    @GET("pos/protected-actions") suspend fun getProtectedActions(): ApiResponse<ProtectedActionsResponse>

    // ── Menu and settings ──
    @GET("menu/menus") suspend fun getMenus(): ApiResponse<List<MenuInfo>>
    /**
     * Categories and products come as separate lists from separate requests. Joining products to
     * their categories is left to the caller.
     */
    @GET("menu/categories") suspend fun getMenuCategories(): ApiResponse<List<Category>>
    @GET("menu/products") suspend fun getMenuProducts(): ApiResponse<List<Product>>
    @GET("menu/deals") suspend fun getDealsMenu(): ApiResponse<DealsMenuResponse>
    /**
     * Both reorder calls use PUT with the same ReorderRequest shape, one for each list.
     */
    @PUT("menu/categories/order") suspend fun reorderCategories(@Body request: ReorderRequest): ApiResponse<OkResponse>
    @PUT("menu/products/order") suspend fun reorderProducts(@Body request: ReorderRequest): ApiResponse<OkResponse>
    @GET("settings") suspend fun getSettings(): ApiResponse<PosSettings>
    @PUT("settings/favourites")
    suspend fun updateFavourites(@Body request: UpdateFavouritesRequest): ApiResponse<OkResponse>

    // ── Orders ──
    @POST("orders") suspend fun createOrder(@Body request: CreateOrderRequest): ApiResponse<CreateOrderResponse>
    /**
     * No query parameters are sent, so how many orders come back and in what order is decided by
     * the backend.
     */
    @GET("orders") suspend fun getRecentOrders(): ApiResponse<List<OrderSummary>>
    @GET("orders/{id}") suspend fun getOrderDetail(@Path("id") orderId: String): ApiResponse<OrderDetail>
    @POST("orders/{id}/cancel")
    suspend fun cancelOrder(@Path("id") orderId: String, @Body request: CancelOrderRequest): ApiResponse<OkResponse>
    /**
     * Unlike cancel, which answers with OkResponse, a refund returns its own RefundOrderResponse.
     */
    @POST("orders/{id}/refund")
    suspend fun refundOrder(@Path("id") orderId: String, @Body request: RefundOrderRequest): ApiResponse<RefundOrderResponse>
    /**
     * Both the order id and the item id go into the path. The void details travel in the body.
     */
    @POST("orders/{id}/items/{itemId}/void")
    suspend fun voidOrderItem(
        @Path("id") orderId: String,
        @Path("itemId") itemId: String,
        @Body request: VoidOrderItemRequest,
    ): ApiResponse<VoidOrderItemResponse>
    @POST("orders/{id}/move-table")
    suspend fun moveOrderTable(@Path("id") orderId: String, @Body request: MoveTableRequest): ApiResponse<OkResponse>
    @POST("orders/{id}/pay")
    suspend fun payOrder(@Path("id") orderId: String, @Body request: PayOrderRequest): ApiResponse<PayOrderResponse>
    /**
     * POST and GET share the path orders/{id}/splits: one creates a split and the other lists the
     * order's splits.
     */
    @POST("orders/{id}/splits")
    suspend fun createSplit(@Path("id") orderId: String, @Body request: CreateSplitRequest): ApiResponse<CreateSplitResponse>
    @GET("orders/{id}/splits") suspend fun getSplits(@Path("id") orderId: String): ApiResponse<SplitsResponse>
    /**
     * A single bill of a split is paid by its billId under the same order id.
     */
    @POST("orders/{id}/splits/{billId}/pay")
    suspend fun paySplitBill(
        @Path("id") orderId: String,
        @Path("billId") billId: String,
        @Body request: PaySplitBillRequest,
    ): ApiResponse<PaySplitBillResponse>

    // ── Tables ──
    @GET("tables") suspend fun getTables(): ApiResponse<List<DiningTable>>
    @POST("tables/walk-in") suspend fun createWalkIn(@Body request: WalkInRequest): ApiResponse<TableBooking>
    /**
     * Addressed by booking id, not table id. It returns a TableBooking, as createWalkIn does.
     */
    @PATCH("bookings/{id}/status")
    suspend fun updateBookingStatus(@Path("id") bookingId: String, @Body request: BookingStatusRequest): ApiResponse<TableBooking>

    // ── Customers ──
    @GET("customers/search") suspend fun searchCustomers(@Query("q") query: String): ApiResponse<List<CustomerSearchResult>>
    /**
     * The code is posted in a body, unlike the customer search, which puts its text in the q query
     * parameter.
     */
    @POST("customers/lookup-code")
    suspend fun lookupCustomerByCode(@Body request: CustomerLookupCodeRequest): ApiResponse<CustomerProfile>

    // ── Gift cards ──
    @POST("gift-cards") suspend fun issueGiftCard(@Body request: GiftCardIssueRequest): ApiResponse<GiftCardIssueResponse>
    /**
     * Balance checks and redemptions are POSTs, so their request data goes in a body rather than
     * the URL.
     */
    @POST("gift-cards/balance")
    suspend fun checkGiftCardBalance(@Body request: GiftCardCheckBalanceRequest): ApiResponse<GiftCardBalanceInfo>
    @POST("gift-cards/redeem")
    suspend fun redeemGiftCard(@Body request: GiftCardRedeemRequest): ApiResponse<GiftCardRedeemResponse>
    /**
     * The search text is sent as the q query parameter and URL-encoded by Retrofit.
     */
    @GET("gift-cards") suspend fun searchGiftCards(@Query("q") query: String): ApiResponse<List<GiftCardSummary>>
    /**
     * Voiding a gift card needs only its id in the path, with no body.
     */
    @POST("gift-cards/{id}/void") suspend fun voidGiftCard(@Path("id") giftCardId: String): ApiResponse<GiftCardVoidResponse>

    // ── Shifts and staff ──
    @GET("shifts/me") suspend fun getMyShiftStatus(): ApiResponse<MyShiftStatus>
    @GET("shifts/current") suspend fun getCurrentShifts(): ApiResponse<List<CurrentShiftEntry>>
    /**
     * Clock-in and clock-out take no body and both answer with a ShiftDto.
     */
    @POST("shifts/clock-in") suspend fun clockIn(): ApiResponse<ShiftDto>
    @POST("shifts/clock-out") suspend fun clockOut(): ApiResponse<ShiftDto>
    @GET("staff") suspend fun getStaff(): ApiResponse<List<StaffListItem>>

    // ── End of day ──
    @GET("reports/end-of-day") suspend fun getEndOfDayReport(@Query("date") date: String): ApiResponse<EndOfDayReport>

    // ── Printers ──
    @GET("printers") suspend fun getPrinters(): ApiResponse<List<PrinterDto>>
    /**
     * Printers follow one pattern: POST creates, PATCH updates by id, and DELETE removes by id.
     */
    @POST("printers") suspend fun createPrinter(@Body request: CreatePrinterRequest): ApiResponse<PrinterDto>
    @PATCH("printers/{id}")
    suspend fun updatePrinter(@Path("id") printerId: String, @Body request: UpdatePrinterRequest): ApiResponse<PrinterDto>
    @DELETE("printers/{id}") suspend fun deletePrinter(@Path("id") printerId: String): ApiResponse<OkResponse>
    /**
     * The result of a print attempt is reported against a printer id, with details in
     * PrinterReportRequest.
     */
    @POST("printers/{id}/print-attempts")
    suspend fun reportPrintAttempt(@Path("id") printerId: String, @Body request: PrinterReportRequest): ApiResponse<PrinterReportResponse>

    // ── Payment terminal ──
    @GET("terminal/settings") suspend fun getTerminalSettings(): ApiResponse<TerminalSettingsResponse>
    @POST("terminal/pair") suspend fun pairTerminal(@Body request: TerminalPairRequest): ApiResponse<TerminalPairResponse>
    @POST("terminal/unpair") suspend fun unpairTerminal(@Body request: TerminalUnpairRequest): ApiResponse<OkResponse>
    @POST("terminal/logon") suspend fun terminalLogon(): ApiResponse<TerminalLogonResponse>
    @POST("terminal/purchase")
    suspend fun terminalPurchase(@Body request: TerminalPurchaseRequest): ApiResponse<TerminalPurchaseResponse>
    /**
     * Status polling and key presses both address a terminal session through sessionId under
     * terminal/sessions/.
     */
    @GET("terminal/sessions/{sessionId}")
    suspend fun terminalTxnStatus(@Path("sessionId") sessionId: String): ApiResponse<TerminalTxnStatusResponse>
    @POST("terminal/sessions/{sessionId}/key")
    suspend fun terminalSendKey(@Path("sessionId") sessionId: String, @Body request: TerminalKeyRequest): ApiResponse<OkResponse>
}
