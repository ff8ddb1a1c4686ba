package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.models.CreateOrderResponse
import `is`.spatula.pos.core.network.models.CreateSplitRequest
import `is`.spatula.pos.core.network.models.SplitBillAssignmentRequest

// Split the created order into the given bills.
internal suspend fun CheckoutViewModel.confirmSplitSplitResult(
    order: CreateOrderResponse,
    bills: List<SplitBillAssignmentRequest>,
) = apiService.createSplit(
    orderId = order.orderId,
    request = CreateSplitRequest(bills = bills),
)
