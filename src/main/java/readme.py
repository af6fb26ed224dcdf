p='/work/wt/wallet5/README.md'
s=open(p).read()
a="""over the served wallet `cara-auth`; GasBack, membership and tag rules).
"""
assert a in s
s=s.replace(a,a+"""The pay help modal (`HelpModalActivity`: bank linking, licence, addresses, driver id, no micro-deposits; the topic comes in
the extra `help_modal_mode`, none closes it; its text, event and learn-more link) with `ClickableLink` written (a styled link
the shared `ClickableSpanController` installs: `create`/`addLink`/`install` added) and `WalletAnalyticsData.walletStatus()`;
mended: its event's declared type (`DetailedAnalyticsEvent`) is the common `BaseAnalyticsEvent` (three of its events are
plain ones). Micro-deposits (`wallet/microdeposits`, the current copy): the two amounts go to the pay services
(`PATCH payments/instruments/<id>`, `PaymentApi.patchInstrument`, `PayQueryProvider.patch` with the wallet's session token)
for the bank being verified (`WalletUtilsDelegate.currentInstrument`); a match shows the success step (the enrolment's
`SuccessStepView` on `StepView`, its banner items through `WalletBannerItemsView`, konfetti 1.3.2 for the confetti), a
refusal marks both fields, a blank amount is flagged before asking, no bank being verified closes the screen, "didn't
receive" opens the no-deposit help. Written from callers: `ConfirmMicroDepositView`, `ConfirmMicroDepositsViewModel`
(keeps the running request), `unnamed.NetworkCommunicationDelegate` (progress; messages optional), `StepContent`
(`toSavingsTransferSuccessStepContent`: hero image of a bundled drawable -> image, body -> body text), `SuccessStepActions`,
`SuccessPresenter`, `ProgressPresenter`/`ProgressViewContract` (a banner's steps, its bar from a PROGRESS_BAR item's
percent), `FieldValidator`, the view helpers in `common/utils/WalletViewExtensions.kt`, `AnalyticsUtils.resourceIdFrom`/
`linkify` (HTML links to the banner's url listener), `ImageUrlBuilderDelegate` (served images at the size shown),
`ErrorHandler`, `ViewUtils.reset`, the layout's synthetic accessors (stand-in in `stubs/kotlinx`). Mended: the presenter
called the view's `showLoading`/`showBackendError`/`showFirstDepositError`/`dismiss` and offered `onCancel` where the
screen has `showProgress`/`showError`/`showDepositErrorOne` and calls `didNotReceiveDepositsClicked`; the currency field's
listener names are the built `CurrencyEditTextView`'s; `CurrencyFormatter()` is `UsCurrencyFormatter(0)` (dollars and
cents); the banner view's image url builder was typed `ApiModel` (a marker) and its RxJava 2 container is RxJava 3's
(the click observable's); `StepView`'s form fields are the property its subclasses override, its container `clear()`ed.
The local server confirms the amounts in `microdeposits` of `wallet-data.json`. Tests: `MicroDepositsTest`, `PayModalsTest`.
""")
s=s.replace("""- Micro-deposits: its `CurrencyFormatter()` is to become `UsCurrencyFormatter` (dollars and cents) when it comes in.
""","")
s=s.replace("""- Duplicates: `wallet/payenrollment/microdeposits/*` is an older copy of `wallet/microdeposits/*` (the fuller one, to be
  built);""","""- Duplicates: `wallet/payenrollment/microdeposits/*` is an older copy of `wallet/microdeposits/*` (built: the current one,
  with the success step);""")
open(p,'w').write(s)
