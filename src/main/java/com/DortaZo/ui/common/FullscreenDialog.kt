/*
 * Shows caller content in a full-screen dialog topped by an app bar whose back arrow calls the
 * same onDismissRequest the dialog uses for system dismissal. A flag chooses between a large bar
 * that collapses as the content scrolls, driven by one scroll behavior shared with the scaffold's
 * nested-scroll modifier, and a small fixed bar. Caller actions go into either bar.
 */
package com.DortaZo.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.DortaZo.R

@Composable
fun FullscreenDialog(
    title: String = "",
    onDismissRequest: () -> Unit,
    useLargeAppBar: Boolean = false,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit
) {
    // Turning off usePlatformDefaultWidth lets the dialog window span the full screen width
    // instead of the platform's narrower dialog width.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The bar state is remembered, so the collapse offset survives recomposition but starts
        // fresh each time the dialog enters composition.
        val behavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())
        // The scaffold passes its inner padding, which includes the top bar height, to the content
        // lambda, and the Box applies it so content is not drawn under the bar.
        Scaffold(
            // Only the large app bar collapses on scroll
            modifier = if (useLargeAppBar) Modifier.nestedScroll(behavior.nestedScrollConnection) else Modifier,
            topBar = {
                if (useLargeAppBar) {
                    // With exitUntilCollapsed, scrolling the content up shrinks this bar to its
                    // collapsed height, and it expands only once the content is scrolled back to
                    // the top.
                    LargeTopAppBar(
                        title = { Text(text = title) },
                        navigationIcon = {
                            ClickableIcon(
                                icon = Icons.Default.ArrowBack,
                                desc = stringResource(id = R.string.back),
                                onClick = { onDismissRequest() }
                            )
                        },
                        actions = actions,
                        scrollBehavior = behavior
                    )
                } else {
                    // No scrollBehavior is given here, so this bar keeps a fixed height whatever
                    // the content does.
                    TopAppBar(
                        title = { Text(text = title) },
                        navigationIcon = {
                            ClickableIcon(
                                icon = Icons.Default.ArrowBack,
                                desc = stringResource(id = R.string.back),
                                onClick = { onDismissRequest() }
                            )
                        },
                        actions = actions
                    )
                }
            },
            content = { Box(Modifier.padding(it)) { content() } }
        )
    }
}
